/*
 * Mutable snapshot of a data plan and its usage: bytes received and sent, upper limits, available
 * and used totals for the unlimited, month, period and daily plans, a warning value, a payment day
 * and a MiFiDate. The constructor zeroes most numeric fields and creates an empty date. toString
 * dumps most fields under snake_case labels.
 */
package com.xiaomi.mifi.api;

public class PackageFlowInfo {
    public int actionType;
    public boolean hasPaymentDay;
    public boolean initialized;
    public int mode;
    public MiFiDate date;
    /**
     * periodEnd stays null after construction while periodStart starts empty, so toString prints
     * 'null' for the end until periodEnd is set.
     */
    public String periodEnd;
    public String periodStart;
    public int paymentDay;
    public long rxBytesAll;
    public long totalAvailableMonth;
    public long totalAvailablePeriod;
    public long totalAvailableUnlimited;
    public long totalAvailableDaily;
    public long totalUsedMonth;
    public long totalUsedPeriod;
    public long totalUsedUnlimited;
    public long totalUsedDaily;
    public long txBytesAll;
    public long upperLimitMonth;
    public long upperLimitPeriod;
    public long upperLimitUnlimited;
    public long upperLimitDaily;
    public long warningValue;
    /**
     * limitType and isDailyAvailable do not appear in toString.
     */
    public int limitType;
    public int isDailyAvailable;

    /**
     * Most assignments here repeat Java's defaults. The fields it skips (actionType,
     * hasPaymentDay, totalAvailableUnlimited, totalUsedUnlimited, isDailyAvailable) still start at
     * 0 or false. Only periodStart, set to an empty string, and date, set to a new MiFiDate,
     * differ from the defaults.
     */
    public PackageFlowInfo() {
        rxBytesAll = 0;
        txBytesAll = 0;
        initialized = false;
        mode = 0;
        upperLimitUnlimited = 0;
        upperLimitMonth = 0;
        upperLimitPeriod = 0;
        periodStart = "";
        totalAvailableMonth = 0;
        totalAvailablePeriod = 0;
        totalUsedMonth = 0;
        totalUsedPeriod = 0;
        warningValue = 0;
        paymentDay = 0;
        upperLimitDaily = 0;
        totalAvailableDaily = 0;
        totalUsedDaily = 0;
        limitType = 0;
        date = new MiFiDate();
    }

    /**
     * Labels use spellings that differ from the field names; for example, totalAvailableUnlimited
     * prints as total_avaliable_unlimit.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The prefix reads PackageFlowManager, not this class's name.
        sb.append("PackageFlowManager{");
        sb.append("rx_byte_all=");
        sb.append(rxBytesAll);
        sb.append(", tx_byte_all=");
        sb.append(txBytesAll);
        sb.append(", isInit=");
        sb.append(initialized);
        sb.append(", setActionType=");
        sb.append(actionType);
        sb.append(", mode=");
        sb.append(mode);
        sb.append(", upper_value_nolimit=");
        sb.append(upperLimitUnlimited);
        sb.append(", upper_value_month=");
        sb.append(upperLimitMonth);
        sb.append(", upper_value_period=");
        sb.append(upperLimitPeriod);
        sb.append(", strPeriod_start_date='");
        sb.append(periodStart);
        sb.append('\'');
        sb.append(", strPeriod_end_date='");
        sb.append(periodEnd);
        sb.append('\'');
        sb.append(", total_avaliable_unlimit=");
        sb.append(totalAvailableUnlimited);
        sb.append(", total_available_month=");
        sb.append(totalAvailableMonth);
        sb.append(", total_available_period=");
        sb.append(totalAvailablePeriod);
        sb.append(", total_used_unlimit=");
        sb.append(totalUsedUnlimited);
        sb.append(", total_used_month=");
        sb.append(totalUsedMonth);
        sb.append(", total_used_period=");
        sb.append(totalUsedPeriod);
        sb.append(", warning_value=");
        sb.append(warningValue);
        sb.append(", payment_day=");
        sb.append(paymentDay);
        sb.append(", have_payment_day=");
        sb.append(hasPaymentDay);
        sb.append(", mMiFiDate=");
        // Appends the date through MiFiDate.toString, nesting its braces inside this output.
        sb.append(date);
        sb.append(", upper_value_daily=");
        sb.append(upperLimitDaily);
        sb.append(", total_avaliable_daily=");
        sb.append(totalAvailableDaily);
        sb.append(", total_used_daily=");
        sb.append(totalUsedDaily);
        sb.append('}');
        return sb.toString();
    }
}
