// Stand-in for the traffic-correction SDK's SMS hook (com.miui.sdk.tc is not served anywhere): the app
// installs the sender that puts the SDK's query SMS on the air.
package com.miui.sdk.tc;

public class SmsSender {
    public interface IRealSmsSender {
        void sendTextMessage(String address, String body, int slot);
    }

    static IRealSmsSender realSender;

    public static void setRealSmsSender(IRealSmsSender sender) {
        realSender = sender;
    }
}
