/*
 * Keeps the last reported mobile network state: signal, SIM and PIN status, registration, roaming,
 * packet connection, a numeric plmn, a major version and a network name. getOperatorName turns
 * that state into a string resource id for the operator. It chooses between name matches and plmn
 * matches depending on majorVersion, and returns 0 or -1 when nothing matches. The constructor
 * runs reset, which restores only some of the fields. The version setter, the name setter and the
 * name getter also write to Logger.info.
 */
package com.xiaomi.mifi.common;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.common.logging.Logger;

public class NetworkInfo2 {
    private int signalLevel;
    /**
     * reset sets this to -1, while the other numeric fields it touches go to 0.
     */
    private int simStatus;
    private int pinStatus;

    private int netmode;
    private boolean regStatus;
    /**
     * reset leaves roamState, psConnectStatus and plmn alone, so they are 0 after construction and
     * afterwards keep their last set values.
     */
    private int roamState;
    private int psConnectStatus;
    private int plmn;

    private int majorVersion;
    private String networkName;

    public int getMajorVersion()
    {
        return majorVersion;
    }

    public void setMajorVersion(int version)
    {
        majorVersion = version;
        Logger.info("MiFiNetworkInfo::setMiFiMajorVersion:" + majorVersion);
    }

    public String getNetworkName()
    {
        // Each read adds an info log line, not just each change.
        Logger.info("MiFiNetworkInfo :strNetWorkName=" + networkName);
        return networkName;
    }

    public void setNetworkName(String name)
    {
        Logger.info("MiFiNetworkInfo :setNetWorkName=" + name);
        networkName = name;
    }

    public NetworkInfo2() {
        this.reset();
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }

    public int getNetmode() {
        return netmode;
    }

    public void setNetmode(int netmode) {
        this.netmode = netmode;
    }

    public int getPinStatus() { return pinStatus; }

    public void setPinStatus(int sim_status) { pinStatus = sim_status; }

    /**
     * SMS can be sent once the device is registered on the mobile network.
     */
    public boolean isSmsReady() {
        return isRegistered();
    }

    public boolean isRegistered() {
        return regStatus;
    }

    public void setRegistered(boolean regState) {
        this.regStatus = regState;
    }

    public int getSimStatus() {
        return simStatus;
    }

    public void setSimStatus(int simState) {
        this.simStatus = simState;
    }

    public void setRoamState(int roam) { this.roamState = roam;}

    public int getRoamState() { return roamState; }

    public int getPsConnectStatus() {
        return this.psConnectStatus;
    }
    public void setPsConnectStatus(int connect) {
        this.psConnectStatus = connect;
    }

    public int getPlmn() {
        return this.plmn;
    }

    public void setPlmn(int plmn) {
        this.plmn = plmn;
    }

    public void reset(){
        regStatus = false;
        netmode = 0;
        signalLevel = 0;
        simStatus = -1;
        pinStatus = 0;
        majorVersion = 0;
        networkName = null;
    }

    /**
     * There are three paths. When majorVersion is above 1 and a name is set, the name is compared
     * case-insensitively against fixed words and numeric strings, then plmn is tried, and an
     * unknown plmn gives -1. When majorVersion is above 1 with no name, or when it is 1 or less,
     * only plmn is used, including the 440xx and 441xx lookups, and an unknown plmn gives 0.
     */
    public int getOperatorName(){
    	int ret = 0;
    	
        if(majorVersion > 1)
        {
        	
            if(null != networkName)
            {
                // Example: majorVersion 2 with name 46001 returns R.string.china_unicom whatever
                // plmn holds, because the name is checked before plmn.
                if(networkName.equalsIgnoreCase("CMCC") || networkName.equalsIgnoreCase("46000") || networkName.equalsIgnoreCase("46002")
                        || networkName.equalsIgnoreCase("46007"))
                {
                	ret  = R.string.cmcc;
                }
                else if(networkName.equalsIgnoreCase("CHN-UNICOM") || networkName.equalsIgnoreCase("UNICOM") || networkName.equalsIgnoreCase("46001") || networkName.equalsIgnoreCase("46006"))
                {
                	ret = R.string.china_unicom;
                }
                else if(networkName.equalsIgnoreCase("46011") || networkName.equalsIgnoreCase("46003") || networkName.equalsIgnoreCase("46005"))
                {
                	ret = R.string.china_telcom;
                }
                else
                {
                    // This fallback checks only the 460xx codes. With an unmatched name and plmn
                    // 44010, the result is -1 here, but on the no-name path the same plmn yields a
                    // 440xx resource.
                    if(plmn == 46000 || plmn == 46002 || plmn == 46007)
                    {
                    	ret = R.string.cmcc;
                    }
                    else if(plmn == 46001 || plmn == 46006)
                    {
                    	ret = R.string.china_unicom;
                    }
                    else if(plmn == 46003 || plmn == 46005 || plmn == 46011)
                    {
                    	ret = R.string.china_telcom;
                    }
                    else {
                        Logger.info("MiFiNetworkInfo:: GetOperateName,name =" + networkName);
                        ret =  -1;
                    }

                }
            }
            else
            {
                if(plmn == 46000 || plmn == 46002 || plmn == 46007)
                {
                    ret = R.string.cmcc;
                }
                else if(plmn == 46001 || plmn == 46006)
                {
                    ret = R.string.china_unicom;
                }
                else if(plmn == 46003 || plmn == 46005 || plmn == 46011)
                {
                    ret = R.string.china_telcom;
                }
                else
                {
                    // The first helper is checked first, so 44061 to 44065, which appear in both
                    // helpers' lists, resolve to the first helper's resource.
                    if (isJapanDocomoPlmn()) {
                        ret =  R.string.nttdocomo;
                    } else if (isSoftbankPlmn()){
                        ret =  R.string.softbank;
                    } else if(plmn == 44000) {
                        ret =  R.string.plmn_ymobile;
                    } else if (plmn == 44100) {
                        ret = R.string.plmn_wcp;
                    } else
                        ret =0;

                }
            }
        }
        else
        {
            // Versions 1 and below ignore networkName entirely and follow the same plmn order as
            // the no-name path above.
            if(plmn == 46000 || plmn == 46002 || plmn == 46007)
            {
                ret =  R.string.cmcc;
            }
            else if(plmn == 46001 || plmn == 46006)
            {
                ret =  R.string.china_unicom;
            }
            else if(plmn == 46003 || plmn == 46005 || plmn == 46011)
            {
                ret =  R.string.china_telcom;
            }
            else  {
                if (isJapanDocomoPlmn()) {
                    ret =  R.string.nttdocomo;
                } else if (isSoftbankPlmn()){
                    ret =  R.string.softbank;
                } else if(plmn == 44000) {
                    ret =  R.string.plmn_ymobile;
                } else if (plmn == 44100) {
                    ret = R.string.plmn_wcp;
                } else
                    ret = 0;

            }
        }
		return ret;
    }

    //Japan docomo
    private boolean isJapanDocomoPlmn()
    {
        // Compares plmn against a fixed set of 440xx and 441xx codes; any code not listed returns
        // false.
        switch (plmn)
        {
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
        }
        return false;
    }
    //softbank
    private boolean isSoftbankPlmn()
    {
        // Works the same way as the helper above, with its own code set.
        switch (plmn)
        {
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
        }
        return false;
    }

    @Override
    public String toString() {
        // majorVersion and networkName are left out, and the labels use m_n and m prefixes rather
        // than the current field names.
        return "MiFiNetworkInfo{" +
                "m_nSignalLevel=" + signalLevel +
                ", m_nSimStatus=" + simStatus +
                ", m_nPinStatus=" + pinStatus +
                ", m_nNetmode=" + netmode +
                ", m_nRegStatus=" + regStatus +
                ", mRoamState=" + roamState +
                ", mPSConnectStatus=" + psConnectStatus +
                ", mPLMN=" + plmn +
                '}';
    }
}
