/*
 * Device settings held as raw ints plus one boolean, with predicates that turn each int into a
 * flag and a toString for logging.
 */
package com.xiaomi.mifi.api;

public class SmartSetInfo {
    public int autosleepStatus = 0;
    public int option43 = 0;
    public int wifiSleepTime = 0;
    public boolean zmEnableWps = false;
    public int usbNetcard = 0;
    public int wpsBtnEffect = 0;

    /**
     * usbNetcard and option43 count as on only when exactly 1, while autosleepStatus and
     * wpsBtnEffect count as on for any nonzero value, including negatives. So a value of 2 is off
     * for the USB card but on for autosleep.
     */
    public boolean isUsbNetcardEnabled() {
        return usbNetcard == 1;
    }

    public boolean isOption43Enabled() {
        return option43 == 1;
    }

    public boolean isAutosleepEnabled() {
        return autosleepStatus != 0;
    }

    public boolean isWpsBtnEffect() {
        return wpsBtnEffect != 0;
    }

    public boolean isZmEnableWps() {
        return zmEnableWps;
    }

    public void setZmEnableWps(boolean enabled) {
        zmEnableWps = enabled;
    }

    /**
     * Strictly positive only: 0 and negative sleep times both report false.
     */
    public boolean hasWifiSleepTime() {
        return wifiSleepTime > 0;
    }

    /**
     * Labels use other spellings than the fields; for example, zmEnableWps prints as
     * zm_anable_wps.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SmartSetInfo{");
        sb.append("option_43=");
        sb.append(option43);
        sb.append(", autosleep_status=");
        sb.append(autosleepStatus);
        sb.append(", wpsbtneffect=");
        sb.append(wpsBtnEffect);
        sb.append(", wifi_sleep_time=");
        sb.append(wifiSleepTime);
        sb.append(", usb_netcard=");
        sb.append(usbNetcard);
        sb.append(", zm_anable_wps=");
        sb.append(zmEnableWps);
        sb.append('}');
        return sb.toString();
    }
}
