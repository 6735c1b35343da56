/*
 * Mutable date and time of day. Month and day default to 1, the time fields default to 0, and the
 * year has a fixed default. The setters accept any int without range checks, so month 13 or day 0
 * are kept as given.
 */
package com.xiaomi.mifi.api;

public class MiFiDate {
    public int day = 1;
    public int hour = 0;
    public int minute = 0;
    public int month = 1;
    public int second = 0;
    public int year = 2014;

    public int getYear() {
        return year;
    }

    public void setYear(int i) {
        year = i;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int i) {
        month = i;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int i) {
        day = i;
    }

    /**
     * Hour, minute and second have setters but no getters here; the public fields are the only way
     * to read them.
     */
    public void setHour(int i) {
        hour = i;
    }

    public void setMinute(int i) {
        minute = i;
    }

    public void setSecond(int i) {
        second = i;
    }

    /**
     * Prints the raw numbers without padding, for example month=3, day=7.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MiFiDate{");
        sb.append("year=");
        sb.append(year);
        sb.append(", month=");
        sb.append(month);
        sb.append(", day=");
        sb.append(day);
        sb.append(", hour=");
        sb.append(hour);
        sb.append(", minute=");
        sb.append(minute);
        sb.append(", second=");
        sb.append(second);
        sb.append('}');
        return sb.toString();
    }
}
