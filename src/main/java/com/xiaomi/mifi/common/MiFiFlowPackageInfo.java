/*
 * Plain holder for a data plan's usage: a mode, the used amount, an upper limit, a warning
 * threshold, and start and end date strings. Fields are public, and getters and setters copy them
 * as they are; getRemaining is the one derived value.
 */
package com.xiaomi.mifi.common;

public class MiFiFlowPackageInfo
{
	public int mode;
	public long totalUsed;
	public long upperValue;
	public long warningValue;
	public String startDate;
	public String endDate;
	

	public MiFiFlowPackageInfo()
	{
		mode=0;
		totalUsed=0;
		upperValue=0;
		warningValue=0;
		startDate=null;
		endDate=null;
	}
	
	public void setMode(int m)
	{
		mode=m;
	}
	
	public long getRemaining()
	{
		long remaining;
		// Never negative: used 1200 against a limit of 1000 gives 0, and used 300 gives 700.
		if(totalUsed > upperValue)
			remaining=0;
		else
			remaining=upperValue - totalUsed;
		return remaining;
	}
	
	public int getMode()
	{
		return mode;
	}
	
	public String getStartDate()
	{
		return startDate;
	}

	public long getTotalUsed()
	{
		return totalUsed;
	}
	
	public long getUpperValue()
	{
		return upperValue;
	}
	
	public long getWarningValue()
	{
		return warningValue;
	}
	
	@Override
	public String toString() {
		// The labels differ from the field names ("tatol_used", "upper_value"), so anything
		// matching this text must use them as written.
		return "MiFiFlowPackageInfo{" +
				"mode=" + mode +
				", tatol_used=" + totalUsed +
				", upper_value=" + upperValue +
				", warningvalue=" + warningValue +
				", startDate='" + startDate + '\'' +
				", endDate='" + endDate + '\'' +
				'}';
	}
	
	public void setTotalUsed(long used)
	{
		totalUsed = used;
	}
	
	public void setUpperValue(long value)
	{
		upperValue = value;
	}
	
	public void setWarningValue(long value)
	{
		warningValue = value;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setStartDate(String data) {
		startDate=data;
	}

	public void setEndDate(String data) {
		endDate=data;
	}
}
