/*
 * Holds build-type flags, each set by comparing two string literals, so every value is a constant
 * fixed at compile time. isLoggable is true when its own comparison, or the test, debug or staging
 * flag, is true.
 */
package com.xiaomi.mifi.buildflags;

/**
 * Static fields holders of compile flags.
 */
public class BuildFlags {

    public static final boolean isReleaseFlag = "Release".contains("2A2FE0D7");

    public static final boolean isDebugBuild = "DEBUG".equalsIgnoreCase("Release");

    public static final boolean isTestBuild = "Release".equalsIgnoreCase("TEST");

    public static final boolean isStagingBuild = "Release".equalsIgnoreCase("STAGING");

    public static final boolean isPreviewBuild = "Release".equalsIgnoreCase("PREVIEW");

    public static final boolean isLoggable =  "LOGABLE".equalsIgnoreCase("Release") || isTestBuild || isDebugBuild || isStagingBuild;
}
