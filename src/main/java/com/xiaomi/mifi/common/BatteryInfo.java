/*
 * Holds one battery reading as plain mutable fields filled through setters. getValue is the only
 * accessor that alters what was stored, and toString prints every field for logging.
 */
package com.xiaomi.mifi.common;

public class BatteryInfo {
	private int m_nStatus = 0;
	private int m_nLevel = 0;
	/**
	 * Stored exactly as set, zero or negative included; getValue lifts anything below 1 to 1.
	 */
	private int m_nValue = 0;

	private int nSubStatus = 0;
	/**
	 * The charger current, output current and detect status fields have setters but no getters, so
	 * within this class only toString reads them.
	 */
	private int mChargerCurrent = 0;
	private int mOutputCurrent = 0;
	private int mCDetectStatus = 0;
	private int mChargeLeftTime = 0;
	
	public int getStatus() {
		return m_nStatus;
	}

	public void setStatus(int status) {
		this.m_nStatus = status;
	}

	public int getLevel() {
		return m_nLevel;
	}

	public void setLevel(int level) {
		this.m_nLevel = level;
	}

	public int getValue() {
		// Example: a stored 0 or -3 returns 1, while 57 returns 57, so the result is never below
		// 1.
		return (m_nValue >= 1 ? m_nValue : 1);
	}

	public void setValue(int value) {
		this.m_nValue = value;
	}
	
	public int getSubStatus() {
		return nSubStatus;
	}
		
	public void setSubStatus(int nStatus) {
		this.nSubStatus = nStatus;
	}
	
	public void setChargerCurrent(int charger) {
		this.mChargerCurrent = charger;
	}
	
	public void setOutputCurrent(int output) {
		this.mOutputCurrent = output;
	}
	
	public void setCDetectStatus(int status) {
		this.mCDetectStatus = status;
	}
	
	public int getChargeLeftTime() {
		return mChargeLeftTime;
	}
	
	public void setChargeLeftTime(int chargeLeftTime)
	{
		this.mChargeLeftTime = chargeLeftTime;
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
	
	
	
}
