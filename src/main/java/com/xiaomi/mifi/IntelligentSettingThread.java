/*
 * Thread that passes one intelligent-mode setting, the enabled flag and the type, to the router
 * manager's setIntelligentMode. IntelligentSettingCallback posts the outcome to the activity
 * handler as message 8 or 7.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.application.XMRouterApplication;

class IntelligentSettingThread extends Thread
{
  final IntelligentmanagementActivity activity;
  final boolean enabled;
  final int type;

  IntelligentSettingThread(IntelligentmanagementActivity activity, boolean enabled, int type)
  {
    this.activity = activity;
    this.enabled = enabled;
    this.type = type;
  }

  public void run()
  {
    boolean enable;

    if (this.enabled) {
        enable = true;
    } else {
        enable = false;
    }

    XMRouterApplication.routerManager.setIntelligentMode(enable, this.type, new IntelligentSettingCallback(this));
  }
}
