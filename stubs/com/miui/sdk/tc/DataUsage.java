// Stand-in for the traffic-correction SDK's result (com.miui.sdk.tc is not served anywhere): the
// figures TcManager.getResult read from an operator's reply SMS.
package com.miui.sdk.tc;

public class DataUsage {
    public static class PackageDetail {
        long used = -1;
        long remain = -1;
        long total = -1;
        boolean stable;

        public long getUsedTrafficB() {
            return used;
        }

        public long getRemainTrafficB() {
            return remain;
        }

        public long getTotalTrafficB() {
            return total;
        }

        public boolean isStable() {
            return stable;
        }

        @Override
        public String toString() {
            return "used=" + used + " remain=" + remain + " total=" + total + " stable=" + stable;
        }
    }

    int returnCode;
    PackageDetail daily;
    PackageDetail leisure;
    PackageDetail extra;

    public int getReturnCode() {
        return returnCode;
    }

    public PackageDetail getDailyPkgDetail() {
        return daily;
    }

    public PackageDetail getLeisurePkgDetail() {
        return leisure;
    }

    public PackageDetail getExtraPkgDetail() {
        return extra;
    }

    @Override
    public String toString() {
        return "DataUsage(" + returnCode + ", " + daily + ")";
    }
}
