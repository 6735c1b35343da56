/*
 * Plain holder for battery readings: status, level, a value, sub-status, charger and output
 * current, detect status and remaining charge time. All fields are public and start at zero.
 * Setters and getters just copy them, except getValue, and toString prints all eight fields.
 */
package com.xiaomi.mifi.common;

public class MiFiBatteryInfo {
	public int m_nStatus = 0;
	public int m_nLevel = 0;
	public int m_nValue = 0;
	public int nSubStatus = 0;
	public int mChargerCurrent = 0;
	public int mOutputCurrent = 0;
	public int mCDetectStatus = 0;
	public int mChargeLeftTime = 0;
	public void setStatus(int s) {
		m_nStatus=s;
	}

	public int getLevel()
	{
		return m_nLevel;
	}

	public int getStatus()
	{
		return m_nStatus;
	}

	public int getSubStatus()
	{
		return nSubStatus;
	}
    
	public void setLevel(int l) {
		m_nLevel=l;
	}

	public void setOutputCurrent(int current) {
		mOutputCurrent = current;
	}

	public void setSubStatus(int n)
	{
		nSubStatus=n;
	}
	public void setValue(int l)
	{
		m_nValue = l;
	}

	@Override
	public String toString() {
		return "MiFiBatteryInfo{" +
				"m_nStatus=" + m_nStatus +
				", m_nLevel=" + m_nLevel +
				", m_nValue=" + m_nValue +
				", nSubStatus=" + nSubStatus +
				", mChargerCurrent=" + mChargerCurrent +
				", mOutputCurrent=" + mOutputCurrent +
				", mCDetectStatus=" + mCDetectStatus +
				", mChargeLeftTime=" + mChargeLeftTime +
				'}';
	}

	public int getChargeLeftTime() {
		return mChargeLeftTime;
	}

	public void setCDetectStatus(int status) {
		mCDetectStatus = status;
	}

	public void setChargeLeftTime(int timeMinute) {
		mChargeLeftTime = timeMinute;
	}

	public void setChargerCurrent(int current) {
		mChargerCurrent = current;
	}

	public int getValue() {
		// Clamps to at least 1: a stored 0 or negative value reads as 1, while 57 reads as 57.
		return m_nValue<1? 1:m_nValue;
	}
}
