/*
 * Holds traffic counters and plan figures, and derives the available, used and remaining amounts
 * for the active plan. planType selects which fields are read: 1 reads the month fields, 2 the
 * period fields and 3 the unlimited fields. getRemaining combines the results of the other two
 * getters.
 */
package com.xiaomi.mifi.api;

public class FlowStatistics {
    public boolean initialized = false;
    public int mode;
    public long rxBytes;
    public long rxBytesAll = 0;
    public int planType = 0;
    public long txBytes;
    public long txBytesAll = 0;
    public long totalAvailableUnlimited = 0;
    public long totalAvailableMonth = 0;
    public long totalAvailablePeriod = 0;
    public long totalUsedUnlimited;
    public long totalUsedMonth;
    public long totalUsedPeriod;
    public long upperLimitMonth = 0;
    public long upperLimitUnlimited = 0;
    public long upperLimitPeriod = 0;
    public long warningValue = 0;
    public long defaultLimit = 10737418240L;

    public long getWarningValue() {
        return warningValue;
    }

    /**
     * Any planType other than 1, 2 or 3, including the default 0, yields 0.
     */
    public long getAvailableTotal() {
        if (planType == 3) {
            return totalAvailableUnlimited;
        }
        if (planType == 1) {
            return totalAvailableMonth;
        }
        if (planType == 2) {
            return totalAvailablePeriod;
        }
        return 0;
    }

    public long getUsedTotal() {
        switch (planType) {
            case 1:
                return totalUsedMonth;
            case 2:
                return totalUsedPeriod;
            case 3:
                return totalUsedUnlimited;
            default:
                // For any other planType, including the default 0, the result is
                // upperLimitUnlimited plus upperLimitMonth; with default field values that sum is
                // 0.
                return upperLimitUnlimited + upperLimitMonth;
        }
    }

    /**
     * Clamps at zero instead of going negative. For example, used 7 and available 5 gives 0, while
     * used 3 and available 5 gives 2. Both getters run again for the subtraction.
     */
    public long getRemaining() {
        return getUsedTotal() > getAvailableTotal() ? 0 : getAvailableTotal() - getUsedTotal();
    }
}
