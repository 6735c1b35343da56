/*
 * Result record for a certification status query: a return code, a status and an info string,
 * defaulting to -1, -1 and null until filled.
 */
package com.xiaomi.mifi.api;

public class CertificationStatus {
    public int rtnCode = -1;
    public int status = -1;
    public String statusInfo = null;

    /**
     * The info is wrapped in quotes, so a null statusInfo prints as 'null'. Its label reads
     * strStatusInfo rather than the field name.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CertificationStatus{");
        sb.append("rtnCode=");
        sb.append(rtnCode);
        sb.append(", status=");
        sb.append(status);
        sb.append(", strStatusInfo='");
        sb.append(statusInfo);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
