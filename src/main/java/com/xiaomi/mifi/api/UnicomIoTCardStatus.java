/*
 * Card status record: an ICCID string and two flags, empty or false by default.
 */
package com.xiaomi.mifi.api;

public class UnicomIoTCardStatus {
    public String iccid = "";
    public boolean isUnicomIoTCard = false;
    public boolean retStatus = false;

    /**
     * The prefix and labels use other spellings than the class and fields: UnicomIIOTCardStatus,
     * nRetStatus and bIsUnicomIIoTCard.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UnicomIIOTCardStatus{");
        sb.append("nRetStatus=");
        sb.append(retStatus);
        sb.append(", bIsUnicomIIoTCard=");
        sb.append(isUnicomIoTCard);
        sb.append(", strICCID='");
        sb.append(iccid);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
