/*
 * Mutable holder for cellular state that setters fill and getters read: signal level, SIM and PIN
 * status, network mode, registration, roaming, PS connection, PLMN and a major version. The
 * constructor calls reset() to bring most fields to their start-up values. getOperatorNameRes()
 * combines the major version, the network name and the PLMN to pick an operator string resource.
 * It uses isNttDocomo() and isSoftbank() as PLMN lookups and returns 0 or -1 when nothing matches.
 */
package com.xiaomi.mifi.common;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.logging.Logger;

public class MiFiNetworkInfo {

    public int m_nSignalLevel;
    public int m_nSimStatus;//sim卡状态
    public int m_nPinStatus;
    public int m_nNetmode;
    public String m_strNetWorkName;
    public boolean m_nRegStatus;
    public int mRoamState;
    public int miFiMajorVersion;
    public int mPSConnectStatus;
    /**
     * The PLMN is held as one integer, such as 46000 or 44001, and reset() does not clear it.
     */
    public int mPLMN;

    public MiFiNetworkInfo() {
        reset();
    }

    public void setMiFiMajorVersion(int version) {
        miFiMajorVersion = version;
        Logger.log("MiFiNetworkInfo::setMiFiMajorVersion:" + version);
    }

    public void setNetmode(int netmode) {
        m_nNetmode = netmode;
    }

    public void setPlmn(int plmn) {
        mPLMN = plmn;
    }

    public void setPsConnectStatus(int status) {
        mPSConnectStatus = status;
    }

    public int getMiFiMajorVersion() {
        return miFiMajorVersion;
    }

    public String getNetWorkName() {
        Logger.log("MiFiNetworkInfo :strNetWorkName="+ m_strNetWorkName);
        return m_strNetWorkName;
    }

    public void setSignalLevel(int level) {
        this.m_nSignalLevel= level;
    }

    public void setSimStatus(int status){
        this.m_nSimStatus=status;
    }
    public int getPsConnectStatus(){
        return this.mPSConnectStatus;
    }

    public int getPinStatus () {
		return m_nPinStatus;
	}
    public boolean isRegStatus(){
        return m_nRegStatus;
    }
    public int getSignalLevel(){
        return m_nSignalLevel;
    }
    public int getSimStatus(){
        return m_nSimStatus;
    }

    @Override
    public String toString() {
        return "MiFiNetworkInfo{" +
                "m_nSignalLevel=" + m_nSignalLevel +
                ", m_nSimStatus=" + m_nSimStatus +
                ", m_nPinStatus=" + m_nPinStatus +
                ", m_nNetmode=" + m_nNetmode +
                ", m_nRegStatus=" + m_nRegStatus +
                ", mRoamState=" + mRoamState +
                ", mPSConnectStatus=" + mPSConnectStatus +
                ", mPLMN=" + mPLMN +
                '}';
    }

    /**
     * SIM status goes to -1 here while the other cleared ints go to 0. mRoamState,
     * mPSConnectStatus and mPLMN keep their values, so an object that has been reset can still
     * match an operator by PLMN.
     */
    public void reset () {
        this.m_nRegStatus =false;
        this.m_nNetmode=0;
        this.m_nSignalLevel=0;
        this.m_nSimStatus=-1;
        this.m_nPinStatus = 0;
        this.miFiMajorVersion=0;
        this.m_strNetWorkName = null;
    }

    /**
     * True only for the listed PLMN values. 44061 to 44065 also appear in isSoftbank(), and
     * getOperatorNameRes() tests this method first, so those codes resolve here.
     */
    public final boolean isNttDocomo(){
        switch (mPLMN) {
            case 44001:
            case 44002:
            case 44003:
            case 44009:
            case 44010:
            case 44011:
            case 44012:
            case 44013:
            case 44014:
            case 44015:
            case 44016:
            case 44017:
            case 44018:
            case 44019:
            case 44021:
            case 44022:
            case 44023:
            case 44024:
            case 44025:
            case 44026:
            case 44027:
            case 44028:
            case 44029:
            case 44030:
            case 44031:
            case 44032:
            case 44033:
            case 44034:
            case 44035:
            case 44036:
            case 44037:
            case 44038:
            case 44039:
            case 44049:
            case 44058:
            case 44059:
            case 44060:
            case 44061:
            case 44062:
            case 44063:
            case 44064:
            case 44065:
            case 44066:
            case 44067:
            case 44068:
            case 44069:
            case 44087:
            case 44099:
            case 44140:
            case 44141:
            case 44142:
            case 44143:
            case 44144:
            case 44145:
            case 44190:
            case 44191:
            case 44192:
            case 44193:
            case 44194:
            case 44195:
            case 44196:
            case 44197:
            case 44198:
            case 44199:
                return true;
            default:
                return false;

        }
    }

    /**
     * True only for the listed PLMN values. Because of the overlap with isNttDocomo(), codes 44061
     * to 44065 give this result only when this method is called directly.
     */
    public final boolean isSoftbank(){
        switch (mPLMN){
            case 44004:
            case 44006:
            case 44020:
            case 44040:
            case 44041:
            case 44042:
            case 44043:
            case 44044:
            case 44045:
            case 44046:
            case 44047:
            case 44048:
            case 44061:
            case 44062:
            case 44063:
            case 44064:
            case 44065:
            case 44090:
            case 44091:
            case 44092:
            case 44093:
            case 44094:
            case 44095:
            case 44096:
            case 44097:
            case 44098:
                return true;
            default:
                return false;
        }
    }

    public void setPinStatus(int status) {
		m_nPinStatus = status;
	}

    public int getNetmode(){
        return m_nNetmode;
    }

    public int getPlmn(){
        return mPLMN;
    }


    public void setNetWorkName(String strNetWorkName) {
        Logger.log("MiFiNetworkInfo :setNetWorkName="+ strNetWorkName);
        m_strNetWorkName = strNetWorkName;
    }


    public void setRoamState(int roamState) {
		mRoamState = roamState;

	}

	public void setRegStatus(boolean regStatus) {
		m_nRegStatus = regStatus;

	}

    /**
     * Returns a string resource id that depends on the major version. Above 1, a non-null network
     * name is tried first as a name or numeric code, ignoring case, and then the PLMN is tried.
     * Otherwise only the PLMN is used, together with the extra lookups for the 440 and 441 codes.
     */
    public int getOperatorNameRes() {
        if (miFiMajorVersion > 1) {
            if ( m_strNetWorkName != null) {
                // The name takes priority over the PLMN. For example, name "46001" with mPLMN
                // 46000 returns the second branch's resource even though the PLMN is in this
                // branch's list.
                if (m_strNetWorkName.equalsIgnoreCase("CMCC") || m_strNetWorkName.equalsIgnoreCase("46000") || m_strNetWorkName.equalsIgnoreCase("46002") || m_strNetWorkName.equalsIgnoreCase("46007") ) {
                    return R.string.cmcc;
                }
                else if (m_strNetWorkName.equalsIgnoreCase("CHN-UNICOM") || m_strNetWorkName.equalsIgnoreCase("UNICOM") || m_strNetWorkName.equalsIgnoreCase("46001") || m_strNetWorkName.equalsIgnoreCase("46006")) {
                    return R.string.china_unicom;
                }
                else if (m_strNetWorkName.equalsIgnoreCase("46011") || m_strNetWorkName.equalsIgnoreCase("46003") || m_strNetWorkName.equalsIgnoreCase("46005")) {
                    return R.string.china_telcom;
                }
                else if (mPLMN == 46000 || mPLMN == 46002 || mPLMN == 46007) {
                    return R.string.cmcc;
                }
                else if (mPLMN == 46001 || mPLMN == 46006) {
                    return R.string.china_unicom;
                }
                else if (mPLMN == 46003 || mPLMN == 46005 || mPLMN == 46011) {
                    return R.string.china_telcom;
                }
                else {
                    Logger.log("MiFiNetworkInfo:: GetOperateName,name ="+m_strNetWorkName);
                }
            }else {
                // With no name known, version 2 and PLMN 44010 resolve through isNttDocomo().
                if (mPLMN == 46000 || mPLMN == 46002 || mPLMN == 46007) {
                    return R.string.cmcc;
                }
                else if (mPLMN == 46001 || mPLMN == 46006) {
                    return R.string.china_unicom;
                }
                else if (mPLMN == 46003 || mPLMN == 46005 || mPLMN == 46011) {
                    return R.string.china_telcom;
                } else if( isNttDocomo()){
                    return R.string.nttdocomo;
                } else if (isSoftbank()) {
                    return R.string.softbank;
                }else if (mPLMN == 44000){
                    return R.string.plmn_ymobile;
                }else if(mPLMN == 44100){
                    return R.string.plmn_wcp;
                }
                // 0 means the PLMN matched no known operator.
                return 0;
            }
        }else {
            // A major version of 1 or lower ignores the network name entirely, and that includes
            // the 0 set by reset().
            if (mPLMN == 46000 || mPLMN == 46002 || mPLMN == 46007) {
                return R.string.cmcc;
            }
            else if (mPLMN == 46001 || mPLMN == 46006) {
                return R.string.china_unicom;
            }
            else if (mPLMN == 46003 || mPLMN == 46005 || mPLMN == 46011) {
                return R.string.china_telcom;
            } else if( isNttDocomo()){
                return R.string.nttdocomo;
            } else if (isSoftbank()) {
                return R.string.softbank;
            }else if (mPLMN == 44000){
                return R.string.plmn_ymobile;
            }else if(mPLMN == 44100){
                return R.string.plmn_wcp;
            }
            return 0;
        }
        // Reached only when the version is above 1, the name is non-null and neither the name nor
        // the PLMN matched.
        return -1;
    }


}
