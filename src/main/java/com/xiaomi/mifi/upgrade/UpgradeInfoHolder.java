/*
 * Groups one ROM info and one APK info object, both created on construction so neither field
 * starts out null.
 */
package com.xiaomi.mifi.upgrade;

public class UpgradeInfoHolder {
    public Upgradeutils.RomInfo romInfo;
    public Upgradeutils.ApkInfo apkInfo;

    public UpgradeInfoHolder()
    {
        super();

        this.romInfo = new Upgradeutils.RomInfo();
        this.apkInfo = new Upgradeutils.ApkInfo();
    }
}
