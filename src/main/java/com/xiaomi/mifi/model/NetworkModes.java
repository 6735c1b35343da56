package com.xiaomi.mifi.model;

/**
 * Device model ids as LocalRouterApi.getProjectId() returns them, and the model groups the
 * screens compare them with. The group names stand for these ids; an unknown firmware gives
 * PROJECT_DEFAULT.
 */
public class NetworkModes {
    public static final int PROJECT_DEFAULT = 0;
    public static final int PROJECT_MF815 = 1;
    public static final int PROJECT_MF855 = 2;
    public static final int PROJECT_MF96_B = 3;
    public static final int PROJECT_MF96_C = 4;
    public static final int PROJECT_MF96_D = 5;

    public static final int MODE_NONE = PROJECT_DEFAULT;

    // The MF855 family, in the order of its four modem versions.
    public static final int MIFI855_MODE_FIRST = PROJECT_MF855;
    public static final int MIFI855_MODE_SECOND = PROJECT_MF96_B;
    public static final int MIFI855_MODE_THIRD = PROJECT_MF96_C;
    public static final int MIFI855_MODE_FOURTH = PROJECT_MF96_D;
    public static final int MIFI855_MODE_1 = MIFI855_MODE_FIRST;
    public static final int MIFI855_MODE_2 = MIFI855_MODE_SECOND;
    public static final int MIFI855_MODE_3 = MIFI855_MODE_THIRD;
    public static final int MIFI855_MODE_4 = MIFI855_MODE_FOURTH;
    public static final int MODEM_VERSION_855_1 = MIFI855_MODE_FIRST;
    public static final int MODEM_VERSION_855_2 = MIFI855_MODE_SECOND;
    public static final int MODEM_VERSION_855_3 = MIFI855_MODE_THIRD;
    public static final int MODEM_VERSION_855_4 = MIFI855_MODE_FOURTH;

    // Japan models: own data plan screen, APN and PIN rows on the WAN page, no roaming switch,
    // no SMS correction, no feedback, compact diagnosis.
    public static final int JAPAN_MODEL = PROJECT_MF96_C;
    public static final int JAPAN_MODEL_ALT = PROJECT_MF96_D;
    public static final int JP = JAPAN_MODEL;
    public static final int MODE_JP = JAPAN_MODEL;
    public static final int MODE_JP_ALT = JAPAN_MODEL_ALT;
    public static final int MF855_MODE_1 = JAPAN_MODEL;
    public static final int MF855_MODE_2 = JAPAN_MODEL_ALT;
    public static final int NO_SMS_MODE = JAPAN_MODEL;
    public static final int NO_SMS_MODE_ALT = JAPAN_MODEL_ALT;
    public static final int MODE_NO_FEEDBACK = JAPAN_MODEL;
    public static final int MODE_NO_FEEDBACK_ALT = JAPAN_MODEL_ALT;
    public static final int NO_ROAMING_PRIMARY = JAPAN_MODEL;
    public static final int NO_ROAMING_SECONDARY = JAPAN_MODEL_ALT;
    public static final int COMPACT_PRIMARY = JAPAN_MODEL;
    public static final int COMPACT_SECONDARY = JAPAN_MODEL_ALT;
    public static final int MODE_D = JAPAN_MODEL;
    public static final int MODE_E = JAPAN_MODEL_ALT;
    public static final int MODE_APN_SELECT = JAPAN_MODEL;

    // China models of the MF855 family: carrier SIM pages, carrier version switch.
    public static final int CN = PROJECT_MF855;
    public static final int MODE_CHINA_SIM = PROJECT_MF855;
    public static final int MODE_CHINA_SIM_ALT = PROJECT_MF96_B;
    public static final int RESTRICTED_MODE = PROJECT_MF855;
    public static final int RESTRICTED_MODE_ALT = PROJECT_MF96_B;
    public static final int VERSION_SWITCH_MODEL = PROJECT_MF855;
    public static final int VERSION_SWITCH_MODEL_EX = PROJECT_MF96_B;
    public static final int MULTI_CARRIER = VERSION_SWITCH_MODEL;
    public static final int MULTI_CARRIER_AUTO_EX = VERSION_SWITCH_MODEL_EX;

    // MF815: no 2G, and the SSID rule of older firmware.
    public static final int NO_2G = PROJECT_MF815;
    public static final int NO_2G_MODEL = PROJECT_MF815;
    public static final int MODE_VERSIONED = PROJECT_MF815;
}
