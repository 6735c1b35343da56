/*
 * Reports the outcome of IntelligentToggleThread's request to the activity's handler: message 23
 * on success and message 22 on error. The result string is ignored.
 */
package com.xiaomi.mifi;

import com.xiaomi.mifi.api.ResultCallback;

class IntelligentToggleCallback
  implements ResultCallback<String>
{
  final IntelligentToggleThread owner;

  IntelligentToggleCallback(IntelligentToggleThread owner)
  {
    this.owner = owner;
  }

  public void onSuccess2(String result)
  {
    owner.activity.handler.sendEmptyMessage(23);
  }

  public void onError(RouterError error)
  {
    owner.activity.handler.sendEmptyMessage(22);
  }
}
