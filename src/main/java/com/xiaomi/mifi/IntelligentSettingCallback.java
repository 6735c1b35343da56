/*
 * Reports the outcome of IntelligentSettingThread's request to the activity's handler: message 8
 * on success and message 7 on error. The result string is ignored.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.api.ResultCallback;

class IntelligentSettingCallback
  implements ResultCallback<String>
{
  final IntelligentSettingThread owner;

  IntelligentSettingCallback(IntelligentSettingThread owner)
  {
    this.owner = owner;
  }

  public void onSuccess2(String result)
  {
    owner.activity.handler.sendEmptyMessage(8);
  }

  public void onError(RouterError error)
  {
    owner.activity.handler.sendEmptyMessage(7);
  }
}
