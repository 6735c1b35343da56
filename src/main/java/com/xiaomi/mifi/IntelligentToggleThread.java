/*
 * Thread that turns intelligent management on or off through the router manager.
 * IntelligentToggleCallback posts message 23 to the activity handler on success and 22 on error.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.application.XMRouterApplication;

class IntelligentToggleThread extends Thread
{
  final IntelligentmanagementActivity activity;
  final boolean enabled;

  IntelligentToggleThread(IntelligentmanagementActivity activity, boolean enabled)
  {
    this.activity = activity;
    this.enabled = enabled;
  }

  public void run()
  {
    boolean enable;

    if (this.enabled) {
        enable = true;
    }
    else {
        enable = false;
    }
      XMRouterApplication.routerManager.setIntelligentEnabled(enable, new IntelligentToggleCallback(this));
  }
}
