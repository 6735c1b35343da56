/*
 * Static helpers for text patterns, external storage checks and display formatting. The free-space
 * checks read external storage through StatFs and report 0 when it is not mounted. setSizeText and
 * setSizeTextRemote take a unit string from resources and scale a byte count into a short number
 * for a TextView or a RemoteViews. formatSize and formatSizePrecise build inline strings with B,
 * KB, MB or GB suffixes. formatTwoDigits and formatMinutes produce two-digit text and half-hour
 * counts.
 */
package com.xiaomi.mifi.common;

import android.os.Environment;
import android.os.StatFs;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.AppGlobals;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

public abstract class StorageUtils {
    public static final Pattern atPattern = Pattern.compile("@(.+?)<([1-9]{1}[0-9]{0,})>");
    public static final Pattern atLinkPattern = Pattern.compile("@<a href=\"friend://([1-9]{1}[0-9]{0,})\">(.+?)(</a>)");
    /**
     * The miid, msgto and puttxt patterns each need a positive integer with no leading zero right
     * after the prefix; msgto and puttxt accept any text after it.
     */
    public static final Pattern miidPattern = Pattern.compile("miid:[1-9]{1}[0-9]{0,}");
    public static final Pattern msgToPattern = Pattern.compile("msgto://[1-9]{1}[0-9]{0,}.*");
    public static final Pattern putTxtPattern = Pattern.compile("puttxt://[1-9]{1}[0-9]{0,}.*");

    private static String emailRegex = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
    private static Pattern emailPattern = Pattern.compile(emailRegex);

    private static final String[] keyboardRows = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};

    public static boolean isUrl(String src) {
        boolean result = false;

        if (src != null) {
            try {
                // Only parsing is tested: any string that java.net.URL accepts, which needs a
                // scheme it knows such as http, counts as a URL, and nothing is fetched.
                new URL(src);
                result = true;
            } catch (MalformedURLException e) {

            }

        }

        return result;
    }

    public static boolean isExternalStorageRemoved() {
        final String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_REMOVED);
    }

    public static boolean isExternalStorageUnmounted() {
        final String state = Environment.getExternalStorageState();
        return !state.equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean isFreeSpaceUnder100K() {
        // 102400 is 100 * 1024; the 50M and 20M checks use 50 and 20 times 1024 * 1024.
        return getFreeSpace() <= 102400;
    }

    public static boolean isFreeSpaceUnder50M() {
        return getFreeSpace() <= 52428800;
    }

    public static boolean isFreeSpaceUnder20M() {
        return getFreeSpace() <= 20971520;
    }


    public static boolean isFreeSpaceOver50M() {
        return !isFreeSpaceUnder50M();
    }

    public static boolean hasEnoughFreeSpace() {
        return !isFreeSpaceUnder20M();
    }

    public static long getFreeSpace() {
        // With 0 free bytes, every isFreeSpaceUnder check returns true and hasEnoughFreeSpace
        // returns false.
        if (isExternalStorageUnmounted()) {
            return 0;
        }

        final File dir;
        dir = Environment.getExternalStorageDirectory();
        final StatFs stat = new StatFs(dir.getPath());
        final long BLOCK_SIZE = stat.getBlockSize();
        // The last four available blocks are not counted.
        long freeSpace = (stat.getAvailableBlocks() - 4) * BLOCK_SIZE;

        return freeSpace;
    }

    /**
     * The assertion runs only in debuggable builds. A false value then throws AssertionError.
     */
    public static void assertIfDebug(boolean condition){
        if (AppGlobals.isDebuggable()) {
            if (!condition) {
                throw new AssertionError();
            }
        }
    }

    public static void setSizeText(long bytes, TextView sizeText, TextView unitText, boolean allCaps) {
        String sizeUnit;
        long kb = bytes / 1024;
        double displayValue = bytes;

        // The unit is chosen from the KB count: 2^30 KB or more is TB, 2^20 KB or more is GB, 1024
        // KB or more is MB, otherwise KB. From MB up, displayValue starts as the raw bytes and the
        // loop divides it by 1024 until it is under 1024. Example: 5368709120 bytes gives kb
        // 5242880 and unit GB, then 5120, then 5, shown as 5.00.
        if ((kb / 0x40000000) > 0) {
            sizeUnit = AppGlobals.getApplication().getString(R.string.tb);
        } else if ((kb / (1024 * 1024)) > 0) {
            sizeUnit = AppGlobals.getApplication().getString(R.string.gb);
        } else if ((kb / (1024)) > 0) {
            sizeUnit = AppGlobals.getApplication().getString(R.string.mb);
        } else if (kb > 0) {
            sizeUnit = AppGlobals.getApplication().getString(R.string.kb);
            displayValue = (double) bytes / 1024;
        } else {
            // Below 1 KB the value is still shown in KB. Example: 500 bytes gives about 0.488,
            // shown as 0.49.
            sizeUnit = AppGlobals.getApplication().getString(R.string.kb);
            displayValue = (double) bytes / 1024;
        }

        while (displayValue >= 1024) {
            displayValue = displayValue / 1024;
        }

        sizeText.setText(getSizeFormat(displayValue).format(displayValue));

        if (allCaps) {
            sizeUnit = sizeUnit.toUpperCase();
        }

        unitText.setText(sizeUnit);
    }

    /**
     * Same unit choice and scaling as setSizeText, but written into RemoteViews by view id.
     */
    public static void setSizeTextRemote(long bytes, RemoteViews views, int sizeTextID, int unitTextID,
                                         boolean allCaps) {
        String sizeUnit;
        long kb = bytes / 1024;
        double displayValue = bytes;

        if ((kb / 0x40000000) > 0) {
            sizeUnit = AppGlobals.getApplication().getString(R.string.tb);
        } else if ((kb / (1024 * 1024)) > 0) {
            sizeUnit = AppGlobals.getApplication().getString(R.string.gb);
        } else if ((kb / (1024)) > 0) {
            sizeUnit = AppGlobals.getApplication().getString(R.string.mb);
        } else if (kb > 0) {
            sizeUnit = AppGlobals.getApplication().getString(R.string.kb);
            displayValue = (double) bytes / 1024;
        } else {
            sizeUnit = AppGlobals.getApplication().getString(R.string.kb);
            displayValue = (double) bytes / 1024;
        }

        while (displayValue >= 1024) {
            displayValue = displayValue / 1024;
        }

        views.setTextViewText(sizeTextID, getSizeFormat(displayValue).format(displayValue));

        if (allCaps) {
            sizeUnit = sizeUnit.toUpperCase();
        }

        views.setTextViewText(unitTextID, sizeUnit);
    }

    /**
     * Larger values get fewer decimals: none at 100 and up, one from 10 to under 100, and two from
     * 0 to under 10. A negative size keeps the no-decimal pattern.
     */
    private static DecimalFormat getSizeFormat(final double size) {
        DecimalFormat result = new DecimalFormat("###");
        if (size >= 100) {
            result = new DecimalFormat("###");
        } else if (size >= 10) {
            result = new DecimalFormat("##.0");
        } else if (size >= 0) {
            result = new DecimalFormat("0.00");
        }

        return result;
    }


    /**
     * Same thresholds as getSizeFormat with one more decimal at each level; formatSizePrecise
     * trims the extra zeros with trimTrailingZeros.
     */
    private static DecimalFormat getPreciseSizeFormat(final double size) {
        DecimalFormat result = new DecimalFormat("####");
        if (size >= 100) {
            result = new DecimalFormat("###.0");
        } else if (size >= 10) {
            result = new DecimalFormat("##.0");
        } else if (size >= 0) {
            result = new DecimalFormat("0.000");
        }

        return result;
    }

    /**
     * Divides by 1024 up to GB and shows at most one decimal. Example: 1536 gives 1.5KB and
     * 1048576 gives 1MB. Values under 1024, negatives included, are printed whole with B.
     */
    public static String formatSize(long size) {
        String suffix = null;
        float fSize = 0;

        if (size >= 1024) {
            suffix = "KB";
            fSize = size / 1024.0f;
            if (fSize >= 1024) {
                suffix = "MB";
                fSize /= 1024;
                if (fSize >= 1024) {
                    suffix = "GB";
                    fSize /= 1024;
                }
            }
        } else {
            fSize = size;
            suffix = "B";
        }
        if (suffix.equals("B")) {
            return String.valueOf(size) + suffix;
        }

        DecimalFormat formatter = new DecimalFormat("####.#");


        return formatter.format(fSize) + suffix;
    }

    public static String formatSizePrecise(long size) {
        String suffix = null;
        float fSize = 0;
        DecimalFormat formatter = null;

        // A new format is picked for the current value after each division. Example: 1572864 bytes
        // is 1536 KB, then 1.5 MB, formatted as 1.500 and trimmed to 1.5MB.
        if (size >= 1024) {
            suffix = "KB";
            fSize = size / 1024.0f;
            formatter = getPreciseSizeFormat(fSize);
            if (fSize >= 1024) {
                suffix = "MB";
                fSize /= 1024;
                formatter = getPreciseSizeFormat(fSize);
                if (fSize >= 1024) {
                    suffix = "GB";
                    fSize /= 1024;
                    formatter = getPreciseSizeFormat(fSize);
                }
            }
        } else {
            fSize = size;
            suffix = "B";
            formatter = getPreciseSizeFormat(fSize);
        }
        if (suffix.equals("B")) {
            return String.valueOf(size) + suffix;
        }

        return trimTrailingZeros(formatter.format(fSize)) + suffix;
    }


    /* remove the trailing zeros */
    public static String trimTrailingZeros(String number)  {
        // Text with no dot, or with a dot at the start, is returned unchanged, including numbers
        // formatted with a comma as the decimal separator. Otherwise trailing zeros are removed
        // and then a dangling dot, so 2.500 becomes 2.5 and 2.000 becomes 2.
        if(number.indexOf(".") <= 0)  {
            return number;
        }
        return number.replaceAll("0+?$", "")
                .replaceAll("[.]$", "");
    }

    public static String formatTwoDigits(int number) {
        DecimalFormat formatter;
        formatter = new DecimalFormat("##");
        String text = formatter.format(number);

        // A single digit is padded, so 7 gives 07. A four-character result keeps its last two, so
        // 1234 gives 34. Other lengths pass through unchanged.
        if (text.length() == 1) {
            text = "0" + text;
        } else if (text.length() == 4) {
            text = text.substring(2);
        }

        return text;
    }

    public static String formatMinutes(long milis) {
        String result = null;
        DecimalFormat formatter;
        if (milis > 0) {
            // Rounds to half hours. Whole hours come from integer division; leftover minutes over
            // 30 add an hour, and 1 to 30 add a half. Example: 95 minutes gives 2, 75 gives 1.5,
            // and under a minute gives the 0.5 floor. Zero or negative input returns null.
            int min = (int) (milis / (1000 * 60));
            double hrs = min / 60;
            int remain = min % 60;

            if (remain > 30) {
                hrs++;
            } else if (remain > 0) {
                hrs += 0.5;
            }

            if (hrs < 0.5) {
                hrs = 0.5;
            }

            formatter = new DecimalFormat("##.#");
            result = formatter.format(hrs);
        }
        return result;
    }
}
