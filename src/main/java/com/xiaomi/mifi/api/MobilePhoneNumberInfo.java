/*
 * Result of a phone number lookup: a return code starting at -1 and a number starting at null.
 */
package com.xiaomi.mifi.api;

public class MobilePhoneNumberInfo {
    public String phoneNumber = null;
    public int returnCode = -1;

    /**
     * The labels MiMobilePhoneNumberInfo and rtnCode differ from the class and field names. A null
     * number prints as 'null'.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MiMobilePhoneNumberInfo{");
        sb.append("rtnCode=");
        sb.append(returnCode);
        sb.append(", phoneNumber='");
        sb.append(phoneNumber);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
