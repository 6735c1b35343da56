/*
 * Carries one data-plan record: a mode, the amount used, an upper limit, a warning level, and
 * start and end dates kept as strings. getRemainingValue derives what is left of the limit.
 */
package com.xiaomi.mifi.common;

public class FlowPackageInfo
{
	private int mode = 0;
	private long totalUsed = 0;
	private long upperValue = 0;
	private long warningValue = 0;
	private String startDate = null;
	private String endDate = null;

	public int getMode()
	{
		return mode;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public long getTotalUsed()
	{
		return totalUsed;
	}

	public void setTotalUsed(long totalUsed)
	{
		this.totalUsed = totalUsed;
	}
	public long getUpperValue()
	{
		return upperValue;
	}

	public long getRemainingValue()
	{
		long remaining = 0;
		// The result never goes below zero. Example: used 300 with a limit of 1000 gives 700,
		// while used 1200 gives 0.
		if (totalUsed <= upperValue)
		{
			remaining = upperValue - totalUsed;
		}
		return remaining;
	}

	public void setUpperValue(long upperValue)
	{
		this.upperValue = upperValue;
	}

	public long getWarningValue()
	{
		return warningValue;
	}

	public void setWarningValue(long warningValue)
	{
		this.warningValue = warningValue;
	}

	public String getStartDate()
	{
		return startDate;
	}

	public void setStartDate(String startDate)
	{
		this.startDate = startDate;
	}

	public String getEndDate()
	{
		return endDate;
	}

	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}


	@Override
	public String toString() {
		// These log labels differ from the field names, so search logs by these exact spellings.
		return "MiFiFlowPackageInfo{" +
				"mode=" + mode +
				", tatol_used=" + totalUsed +
				", upper_value=" + upperValue +
				", warningvalue=" + warningValue +
				", startDate='" + startDate + '\'' +
				", endDate='" + endDate + '\'' +
				'}';
	}
}
