/*
 * Defines the router and app error codes, each holding a fixed integer, together with a table of
 * user-facing messages for some of them. A raw code is turned into a constant with fromCode, and
 * getErrorMessage turns a constant into text from the application's string resources. The message
 * table is filled once, during class initialization, so the application object returned by
 * AppGlobals must already exist before any constant is first touched. Constants with no table
 * entry and unknown codes, which fromCode turns into INVALID_RESPONSE, both end up showing the
 * same network exception text.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.application.AppGlobals;

import java.util.HashMap;
import java.util.Map;

/**
 * The DATACENTER constants use -2 to 4, 1001 to 1055, 2001 to 2016 and 2501 to 2514, the SYSTEM
 * constants use 1501 to 1577 plus 403, and the unprefixed ones use 5000 to 5020. No code repeats,
 * so each number maps back to exactly one constant. Declaration order does not follow code order,
 * so nothing should assume ordinal() rises with getCode().
 */
public enum RouterError {
    ERROR_DATACENTER_API_NOT_MIWIFI(-2),
    ERROR_DATACENTER_API_NOT_EXIST(-1),
    ERROR_DATACENTER_MISSING_PARAMETER(1),
    ERROR_DATACENTER_EMPTY_PARAMETER(2),
    ERROR_DATACENTER_ILLEGAL_PARAMETER(3),
    ERROR_DATACENTER_UNKNOWN_ERROR(4),
    ERROR_DATACENTER_FILE_DELETE_FORBIDDEN(1001),
    ERROR_DATACENTER_DIRECTORY_NOT_EXIST(1002),
    ERROR_DATACENTER_TARGET_NOT_DIRECTORY(1003),
    ERROR_DATACENTER_SOURCE_FILE_NOT_EXIST(1004),
    ERROR_DATACENTER_FILE_COPY_FORBIDDEN(1005),
    ERROR_DATACENTER_TARGET_PATH_INVALID(1006),
    ERROR_DATACENTER_TARGET_FILE_EXIST(1007),
    ERROR_DATACENTER_FILE_MOVE_FORBIDDEN(1008),
    ERROR_DATACENTER_DIRECTORY_ALREADY_EXIST(1009),
    ERROR_DATACENTER_CREATE_DIRECTORY_FORBIDDEN(1010),
    ERROR_DATACENTER_DIRECTORY_NOT_EMPTY(1011),
    ERROR_DATACENTER_DIRECTORY_DELETE_FORBIDDEN(1012),
    ERROR_DATACENTER_DIRECTORY_COPY_FORBIDDEN(1013),
    ERROR_DATACENTER_DIRECTORY_MOVE_FORBIDDEN(1014),
    ERROR_DATACENTER_THUMB_NOT_GENERATED(1015),
    ERROR_DATACENTER_NO_FORMATTED_STORAGE(1016),
    ERROR_DATACENTER_STORAGE_FORMAT_ERROR(1017),
    ERROR_DATACENTER_SYSTEM_FOLDER_CANNOT_DELETE(1018),
    ERROR_DATACENTER_SYSTEM_FOLDER_CANNOT_COPY(1019),
    ERROR_DATACENTER_SYSTEM_FOLDER_CANNOT_MOVE(1020),
    ERROR_DATACENTER_NO_DEVICE_MOUNTED(1021),
    ERROR_DATACENTER_DEVICE_BUSY(1022),
    ERROR_DATACENTER_DEVICE_UNMOUNT_FAILED(1023),
    ERROR_DATACENTER_TARGET_DIRECTORY_NOT_EXIST(1024),
    ERROR_DATACENTER_ILLEGAL_ACCOUNT(1025),
    ERROR_DATACENTER_LACK_OF_SPACE(1026),
    ERROR_DATACENTER_KUAIPAN_SERVER_CANNOT_CONNECT(1027),
    ERROR_DATACENTER_KUAIPAN_AUTH_FAILED(1028),
    ERROR_DATACENTER_KUAIPAN_ACCOUNT_RUNNING(1029),
    ERROR_DATACENTER_KUAIPAN_DISABLE_ACCOUNT_FAILED(1030),
    ERROR_DATACENTER_KUAIPAN_UID_INVALID(1031),
    ERROR_DATACENTER_KUAIPAN_SOME_RESULT_INVALID(1032),
    ERROR_DATACENTER_KUAIPAN_NOT_CURRENT_SYNC_PATH(1033),
    ERROR_DATACENTER_KUAIPAN_ALL_RESULT_INVALID(1034),
    ERROR_DATACENTER_KUAIPAN_CLIENT_CANNOT_CONNECT(1035),
    ERROR_DATACENTER_CANNOT_COPY_TO_SELF(1036),
    ERROR_DATACENTER_CANNOT_MOVE_TO_SELF(1037),
    ERROR_DATACENTER_FILE_NOT_EXIST(1038),
    ERROR_DATACENTER_KUAIPAN_SYNC_ACCOUNT_NOT_EXIST(1039),
    ERROR_DATACENTER_NO_SPACE_LEFT(1040),
    ERROR_DATACENTER_RESTORE_FACTORY_FAILED(1041),
    ERROR_DATACENTER_SYSTEM_DEVICE_CANNOT_UNMOUNT(1042),
    ERROR_DATACENTER_NO_SUCH_FILE_OR_DIRECTORY(1043),
    ERROR_DATACENTER_PERMISSION_READONLY(1044),
    ERROR_DATACENTER_EXCEED_RECURSION_LIMITATION(1045),
    ERROR_DATACENTER_ANOTHER_COPY_TASK(1046),
    ERROR_DATACENTER_KUAIPAN_NEED_XM_OAUTH(1047),
    ERROR_DATACENTER_KUAIPAN_INVALID_MOBILE_NUMBER(1048),
    ERROR_DATACENTER_KUAIPAN_MOBILE_HAVE_BIND_ANOTHER_ACCOUNT(1049),
    ERROR_DATACENTER_KUAIPAN_ACCOUNT_HAVE_BIND_MOBILE_NUMBER(1050),
    ERROR_DATACENTER_KUAIPAN_SEND_SMS_FAILED(1051),
    ERROR_DATACENTER_KUAIPAN_INVALID_VERIFY_CODE(1052),
    ERROR_DATACENTER_KUAIPAN_DB_ERROR(1053),
    ERROR_DATACENTER_KUAIPAN_NETWORK_ERROR(1054),
    ERROR_DATACENTER_KUAIPAN_CONNECT_TIMEOUT(1055),

    ERROR_SYSTEM_SETTING_FAILED(1501),
    ERROR_SYSTEM_EMPTY_PARAMETER(1502),
    ERROR_SYSTEM_ANOTHER_SETTING_FAILED(1503),
    ERROR_SYSTEM_CHECK_UPDATE_FAILED(1504),
    ERROR_SYSTEM_FILE_DOWNLOAD_FAILED(1505),
    ERROR_SYSTEM_NO_USEFUL_UPDATE(1506),
    ERROR_SYSTEM_FILE_NOT_EXIST_OR_DAMAGE(1507),
    ERROR_SYSTEM_ILLEGAL_MAC_ADDRESS(1508),
    ERROR_SYSTEM_FILE_UPLOAD_FAILED(1509),
    ERROR_SYSTEM_ANOTHER_FILE_NOT_EXIST_OR_DAMAGE(1510),
    ERROR_SYSTEM_UNSUPPORTED_LANGUAGE(1511),
    ERROR_SYSTEM_ANOTHER_FILE_UPLOAD_FAILED(1512),
    ERROR_SYSTEM_RECOVER_CONFIG_FAILED(1513),
    ERROR_SYSTEM_SET_ROUTER_NAME_FAILED(1514),
    ERROR_SYSTEM_SET_ROUTER_PASSWORD_FAILED(1515),
    ERROR_SYSTEM_SET_WIFI_FAILED(1516),
    ERROR_SYSTEM_SET_WIFI_PASSWORD_FAILED(1517),
    ERROR_SYSTEM_SET_WAN_FAILED(1518),
    ERROR_SYSTEM_INITIALIZE_FAILED(1519),
    ERROR_SYSTEM_WIFI_PASSWORD_LESS_THAN_8(1520),
    ERROR_SYSTEM_WIFI_PASSWORD_8_TO_63(1521),
    ERROR_SYSTEM_WIFI_PASSWORD_5_OR_13(1522),
    ERROR_SYSTEM_ERROR_PARAMETER(1523),
    ERROR_SYSTEM_CANNOT_CHECK_NETWORK_TYPE(1524),
    ERROR_SYSTEM_ILLEGAL_IP_ADDRESS(1525),
    ERROR_SYSTEM_WAN_AND_LAN_SAME_SEGMENT(1526),
    ERROR_SYSTEM_ILLEGAL_LAN_IP_ADDRESS(1527),
    ERROR_SYSTEM_EMPTY_NAME_OR_PASSWORD(1528),
    ERROR_SYSTEM_WAN_SETTING_FAILED(1529),
    ERROR_SYSTEM_ILLEGAL_STATIC_IP_ADDRESS(1530),
    ERROR_SYSTEM_ILLEGAL_MASK_ADDRESS(1531),
    ERROR_SYSTEM_ILLEGAL_GATEWAY(1532),
    ERROR_SYSTEM_ILLEGAL_WAN_IP_ADDRESS(1533),
    ERROR_SYSTEM_START_ADDRESS_LESS_THAN_END(1534),
    ERROR_SYSTEM_ILLEGAL_IP_RANGE(1535),
    ERROR_SYSTEM_DHCP_RENT_TIME(1536),
    ERROR_SYSTEM_ILLEGAL_PARAMETER(1537),
    ERROR_SYSTEM_LOGIN_FAILED(1538),
    ERROR_SYSTEM_CANNOT_ACQUIRE_USER_INFORMATION(1539),
    ERROR_SYSTEM_REQUEST_FAILED(1540),
    ERROR_SYSTEM_BIND_ROUTER_FAILED(1541),
    ERROR_SYSTEM_ROUTER_NOT_BIND_REMOTE_ACCOUNT(1542),
    ERROR_SYSTEM_ACQUIRE_DEVICE_LIST_FAILED(1543),
    ERROR_SYSTEM_ACQUIRE_PLUGIN_LIST_FAILED(1544),
    ERROR_SYSTEM_ENABLE_PLUGIN_FAILED(1545),
    ERROR_SYSTEM_DISABLE_PLUGIN_FAILED(1546),
    ERROR_SYSTEM_ACQUIRE_PLUGIN_INFORMATION_FAILED(1547),
    ERROR_SYSTEM_ACCOUNT_PERMISSION(1548),
    ERROR_SYSTEM_REMOTE_ACCOUNT_UNBIND(1549),
    ERROR_SYSTEM_UNBIND_FAILED(1550),
    ERROR_SYSTEM_ANOTHER_ACQUIRE_DEVICE_LIST_FAILED(1551),
    ERROR_SYSTEM_OLD_PASSWORD_UNCORRECTED(1552),
    ERROR_SYSTEM_ILLEGAL_NEW_PASSWORD(1553),
    ERROR_SYSTEM_FILE_VERIFY_FAILED(1554),
    ERROR_SYSTEM_BURNING_FAILED(1555),
    ERROR_SYSTEM_ROM_FLASHING(1568),
    ERROR_SYSTEM_NEED_REBOOT(1577),

    /**
     * The value 403 breaks the 15xx numbering of its neighbours. fromCode still finds this
     * constant because it matches on the stored value, not on position.
     */
    ERROR_SYSTEM_ROM_UPGRADE(403),

    ERROR_DATACENTER_DOWNLOAD_INVALID_ID(2001),
    ERROR_DATACENTER_DOWNLOAD_OPERATION_FAILED(2002),
    ERROR_DATACENTER_DOWNLOAD_DOWNLOAD_FAILED(2003),
    ERROR_DATACENTER_DOWNLOAD_CURL_INIT_FAILED(2004),
    ERROR_DATACENTER_DOWNLOAD_PAUSE_FAILED(2005),
    ERROR_DATACENTER_DOWNLOAD_RESUME_FAILED(2006),
    ERROR_DATACENTER_DOWNLOAD_STOP_FAILED(2007),
    ERROR_DATACENTER_DOWNLOAD_LACK_OF_SPACE(2008),
    ERROR_DATACENTER_DOWNLOAD_INVALID_URL(2009),
    ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL(2010),
    ERROR_DATACENTER_DOWNLOAD_DATABASE(2011),
    ERROR_DATACENTER_DOWNLOAD_TASK_LIMIT(2012),
    ERROR_DATACENTER_DOWNLOAD_THUNDER_ENGINE(2013),
    ERROR_DATACENTER_DOWNLOAD_THUNDER_TIMEOUT(2014),
    ERROR_DATACENTER_DOWNLOAD_THUNDER_NOT_CONNECT(2015),
    ERROR_DATACENTER_DOWNLOAD_THUNDER_INVALID_URL(2016),

    ERROR_DATACENTER_PLUGIN_ALREADY_INSTALLED(2507),
    ERROR_DATACENTER_PLUGIN_INVALIDATE_SIGN(2508),
    /**
     * Listed after 2508 although its code is lower. Like 403 above, this is harmless for lookups,
     * which compare values only.
     */
    ERROR_DATACENTER_PLUGIN_LOCAL_INSTALL_ERROR(2501),
    ERROR_DATACENTER_PLUGIN_INSTALL_ERROR(2510),
    ERROR_DATACENTER_PLUGIN_ROM_SDK_TOO_LOW(2513),
    ERROR_DATACENTER_PLUGIN_UNMOUNT_ERROR(2514),
    INVALID_USER_OR_PASSWORD(5000),
    INVALID_TOKEN(5001),
    INVALID_RESPONSE(5002),
    NOT_INITED(5003),
    INITED_AND_PASSPORT_BOUND(5004),
    INITED_NO_PASSPORT_BOUND(5005),
    NOT_XIAOQIANG(5006),
    NOT_REACHABLE(5007),
    UNSUPPORTED_OPERATION_IN_REMOTE(5008),
    UNCOMPLETED_DOWNLOAD_FILE(5009),
    UNSUPPORTED_FILE_OPEN_TEMPORARILY(5010),
    FILE_DOWNLOAD_FAILED_BEFORE_OPEN(5011),
    CREATE_FOLDER_CURRENT_PATH_EMPTY(5012),
    INVALID_DOWNLOAD_TARGET_PATH(5013),
    UNSUPPORTED_IN_LOCAL_ACCOUNT(5014),
    REMOTE_SERVER_FAILED(5015),
    COMPRESS_ERROR(5016),

    NO_SAVED_PASSPORT_ACCOUNT(5017),
    PASSPORT_ACCOUNT_LOGIN_FAILED(5018),
    PASSPORT_HAVE_NOT_BIND_ROUTER(5019),
    /**
     * The trailing comma before the semicolon is legal. The semicolon ends the constant list so
     * that fields and methods can follow.
     */
    PASSPORT_GET_ADMIN_ROUTERS_FAILED(5020),;

    /**
     * Holds the wire value this constant stands for. It is assigned only in the constructor, and
     * both fromCode and toString read it.
     */
    private int mCode;
    private Object mErrorInfo;

    /**
     * This initializer must stay above the static block. Enum static members initialize in textual
     * order, so moving the block first would make putErrorMessage write into a null map. The map
     * is written only during class initialization, which the JVM completes before any other thread
     * can use the class.
     */
    private static Map<RouterError, String> errorMessages = new HashMap<>();

    /**
     * Enum constructors run while the constants are being created, before errorMessages is
     * assigned. The constructor therefore cannot touch the message table.
     */
    RouterError(int code) {
        mCode = code;
        mErrorInfo = null;
    }

    /**
     * Returns the number given to the constructor, the same one fromCode matches on. For example,
     * ERROR_SYSTEM_NEED_REBOOT gives 1577.
     */
    public int getCode() {
        return mCode;
    }

    /**
     * HashMap.put replaces any earlier text for the same constant, so a later call in the static
     * block wins. Being private, this cannot be used to add entries from outside the class.
     */
    private static void putErrorMessage(RouterError errorType, String info) {
        errorMessages.put(errorType, info);
    }

    /**
     * Looks the constant up in the table. A constant with no entry, or a null argument (HashMap
     * accepts null as a key and finds nothing for it), gets the generic network exception text,
     * fetched from resources on each such call. Example: ERROR_DATACENTER_LACK_OF_SPACE returns
     * the error_lack_of_space text, while ERROR_DATACENTER_TARGET_PATH_INVALID (1006) has no entry
     * and falls back.
     */
    public static String getErrorMessage(RouterError errorType) {
        String info = errorMessages.get(errorType);
        return info == null ? AppGlobals.getApplication().getString(R.string.error_network_exception) : info;
    }
    
    static {
        // Runs once, when the enum is first loaded, after all constants and the empty map exist.
        // Each getString call resolves its text against the application's resources at that
        // moment. The stored strings are not refreshed afterwards, so later changes to the
        // resource configuration are not reflected.
        putErrorMessage(ERROR_DATACENTER_API_NOT_EXIST, AppGlobals.getApplication().getString(R.string.error_api_not_exist));
        putErrorMessage(ERROR_DATACENTER_MISSING_PARAMETER, AppGlobals.getApplication().getString(R.string.error_missing_parameter));
        putErrorMessage(ERROR_DATACENTER_EMPTY_PARAMETER, AppGlobals.getApplication().getString(R.string.error_empty_parameter));
        putErrorMessage(ERROR_DATACENTER_ILLEGAL_PARAMETER, AppGlobals.getApplication().getString(R.string.error_illegal_parameter));
        putErrorMessage(ERROR_DATACENTER_UNKNOWN_ERROR, AppGlobals.getApplication().getString(R.string.error_unknown_error));
        putErrorMessage(ERROR_DATACENTER_FILE_DELETE_FORBIDDEN, AppGlobals.getApplication().getString(R.string.error_file_delete_forbidden));
        putErrorMessage(ERROR_DATACENTER_DIRECTORY_NOT_EXIST, AppGlobals.getApplication().getString(R.string.error_directory_not_exist));
        putErrorMessage(ERROR_DATACENTER_TARGET_NOT_DIRECTORY, AppGlobals.getApplication().getString(R.string.error_target_not_directory));
        putErrorMessage(ERROR_DATACENTER_SOURCE_FILE_NOT_EXIST, AppGlobals.getApplication().getString(R.string.error_source_file_not_exist));
        putErrorMessage(ERROR_DATACENTER_FILE_COPY_FORBIDDEN, AppGlobals.getApplication().getString(R.string.error_file_copy_forbidden));
        putErrorMessage(ERROR_DATACENTER_TARGET_FILE_EXIST, AppGlobals.getApplication().getString(R.string.error_target_file_exist));
        putErrorMessage(ERROR_DATACENTER_FILE_MOVE_FORBIDDEN, AppGlobals.getApplication().getString(R.string.error_file_move_forbidden));
        putErrorMessage(ERROR_DATACENTER_DIRECTORY_ALREADY_EXIST, AppGlobals.getApplication().getString(R.string.error_directory_already_exist));
        putErrorMessage(ERROR_DATACENTER_CREATE_DIRECTORY_FORBIDDEN, AppGlobals.getApplication().getString(R.string.error_create_directory_forbidden));
        putErrorMessage(ERROR_DATACENTER_DIRECTORY_DELETE_FORBIDDEN, AppGlobals.getApplication().getString(R.string.error_directory_delete_forbidden));
        putErrorMessage(ERROR_DATACENTER_DIRECTORY_COPY_FORBIDDEN, AppGlobals.getApplication().getString(R.string.error_directory_copy_forbidden));
        putErrorMessage(ERROR_DATACENTER_DIRECTORY_MOVE_FORBIDDEN, AppGlobals.getApplication().getString(R.string.error_directory_move_forbidden));
        putErrorMessage(ERROR_DATACENTER_NO_FORMATTED_STORAGE, AppGlobals.getApplication().getString(R.string.error_no_formatted_storage));
        putErrorMessage(ERROR_DATACENTER_STORAGE_FORMAT_ERROR, AppGlobals.getApplication().getString(R.string.error_storage_format_error));
        putErrorMessage(ERROR_DATACENTER_DEVICE_BUSY, AppGlobals.getApplication().getString(R.string.error_device_busy));
        putErrorMessage(ERROR_DATACENTER_DEVICE_UNMOUNT_FAILED, AppGlobals.getApplication().getString(R.string.error_device_unmount_failed));
        putErrorMessage(ERROR_DATACENTER_TARGET_DIRECTORY_NOT_EXIST, AppGlobals.getApplication().getString(R.string.error_target_directory_not_exist));
        putErrorMessage(ERROR_DATACENTER_ILLEGAL_ACCOUNT, AppGlobals.getApplication().getString(R.string.error_illegal_account));
        putErrorMessage(ERROR_DATACENTER_LACK_OF_SPACE, AppGlobals.getApplication().getString(R.string.error_lack_of_space));
        putErrorMessage(ERROR_DATACENTER_CANNOT_COPY_TO_SELF, AppGlobals.getApplication().getString(R.string.error_cannot_copy_to_self));
        putErrorMessage(ERROR_DATACENTER_CANNOT_MOVE_TO_SELF, AppGlobals.getApplication().getString(R.string.error_cannot_move_to_self));
        putErrorMessage(ERROR_DATACENTER_FILE_NOT_EXIST, AppGlobals.getApplication().getString(R.string.error_file_not_exist));
        putErrorMessage(ERROR_DATACENTER_NO_SPACE_LEFT, AppGlobals.getApplication().getString(R.string.error_no_space_left));
        putErrorMessage(ERROR_DATACENTER_RESTORE_FACTORY_FAILED, AppGlobals.getApplication().getString(R.string.error_restore_factory_failed));
        putErrorMessage(ERROR_DATACENTER_SYSTEM_DEVICE_CANNOT_UNMOUNT, AppGlobals.getApplication().getString(R.string.error_system_device_cannot_unmount));
        putErrorMessage(ERROR_DATACENTER_NO_SUCH_FILE_OR_DIRECTORY, AppGlobals.getApplication().getString(R.string.error_no_such_file_or_directory));
        putErrorMessage(ERROR_DATACENTER_PERMISSION_READONLY, AppGlobals.getApplication().getString(R.string.error_permission_readonly));
        putErrorMessage(ERROR_DATACENTER_EXCEED_RECURSION_LIMITATION, AppGlobals.getApplication().getString(R.string.error_exceed_recursion_limitation));
        putErrorMessage(ERROR_DATACENTER_ANOTHER_COPY_TASK, AppGlobals.getApplication().getString(R.string.error_another_copy_task));

        // Among the SYSTEM constants, only these two plus ROM_FLASHING and NEED_REBOOT below get
        // their own text. Every other SYSTEM constant, including the one with code 403, shows the
        // fallback message.
        putErrorMessage(ERROR_SYSTEM_OLD_PASSWORD_UNCORRECTED, AppGlobals.getApplication().getString(R.string.error_old_password_uncorrected));
        putErrorMessage(ERROR_SYSTEM_ILLEGAL_NEW_PASSWORD, AppGlobals.getApplication().getString(R.string.error_illegal_new_password));

        // INVALID_RESPONSE gets the same resource as the fallback in getErrorMessage. A code
        // unknown to fromCode therefore reads exactly like a known constant that has no entry.
        putErrorMessage(INVALID_RESPONSE, AppGlobals.getApplication().getString(R.string.error_network_exception));
        putErrorMessage(UNSUPPORTED_OPERATION_IN_REMOTE, AppGlobals.getApplication().getString(R.string.error_unsupported_operation_in_remote));
        putErrorMessage(UNCOMPLETED_DOWNLOAD_FILE, AppGlobals.getApplication().getString(R.string.error_uncompleted_download_file));
        putErrorMessage(UNSUPPORTED_FILE_OPEN_TEMPORARILY, AppGlobals.getApplication().getString(R.string.error_unsupported_file_open_temporarily));
        putErrorMessage(FILE_DOWNLOAD_FAILED_BEFORE_OPEN, AppGlobals.getApplication().getString(R.string.error_file_download_failed_before_open));
        putErrorMessage(CREATE_FOLDER_CURRENT_PATH_EMPTY, AppGlobals.getApplication().getString(R.string.error_create_folder_current_path_empty));
        putErrorMessage(INVALID_DOWNLOAD_TARGET_PATH, AppGlobals.getApplication().getString(R.string.error_invalid_download_target_path));

        putErrorMessage(ERROR_DATACENTER_PLUGIN_ALREADY_INSTALLED, AppGlobals.getApplication().getString(R.string.error_datacenter_plugin_already_installed));
        putErrorMessage(ERROR_DATACENTER_PLUGIN_INVALIDATE_SIGN, AppGlobals.getApplication().getString(R.string.error_datacenter_plugin_invalidate_sign));
        // Codes 2501, 2510 and 2514 all share the single install-failure string. Callers cannot
        // tell these three apart by message and must compare getCode() or the constant itself.
        putErrorMessage(ERROR_DATACENTER_PLUGIN_LOCAL_INSTALL_ERROR, AppGlobals.getApplication().getString(R.string.error_datacenter_plugin_install_fail));
        putErrorMessage(ERROR_DATACENTER_PLUGIN_INSTALL_ERROR, AppGlobals.getApplication().getString(R.string.error_datacenter_plugin_install_fail));
        // This constant uses its own resource, error_datacenter_plugin_rom_too_slow, rather than
        // the shared install-failure text above.
        putErrorMessage(ERROR_DATACENTER_PLUGIN_ROM_SDK_TOO_LOW, AppGlobals.getApplication().getString(R.string.error_datacenter_plugin_rom_too_slow));
        putErrorMessage(ERROR_DATACENTER_PLUGIN_UNMOUNT_ERROR, AppGlobals.getApplication().getString(R.string.error_datacenter_plugin_install_fail));
        // These two entries give the 1568 and 1577 system codes dedicated messages. Their
        // neighbours in the 15xx range have none.
        putErrorMessage(ERROR_SYSTEM_ROM_FLASHING, AppGlobals.getApplication().getString(R.string.error_system_rom_flashing));
        putErrorMessage(ERROR_SYSTEM_NEED_REBOOT, AppGlobals.getApplication().getString(R.string.error_system_need_reboot));


    }

    // Unknown codes fall back to INVALID_RESPONSE.
    public static RouterError fromCode(int code) {
        // values() returns a fresh copy of the constant array on every call, so each lookup is a
        // linear scan in declaration order. Because codes are unique, the first match is the only
        // match. For example, fromCode(403) returns ERROR_SYSTEM_ROM_UPGRADE, while fromCode(0)
        // matches nothing and reaches the line below.
        for (RouterError error : RouterError.values()) {
            if (error.getCode() == code) {
                return error;
            }
        }
        // Example: fromCode(9999) ends here, and passing the result to getErrorMessage gives the
        // network exception text. A caller that needs to distinguish a genuine INVALID_RESPONSE
        // code (5002) from an unknown one must inspect the raw code before converting it.
        return RouterError.INVALID_RESPONSE;
    }

    @Override
    public String toString() {
        // Prints the numeric code rather than the constant name, for example "code 1026" for
        // ERROR_DATACENTER_LACK_OF_SPACE. Use name() when the identifier is needed, since valueOf
        // cannot parse this output. %d is formatted with the default locale, so the digits follow
        // that locale's conventions.
        return String.format("code %d", mCode);
    }
}
