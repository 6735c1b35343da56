/*
 * Click handler that closes the client screen by finishing the ClientActivity it holds.
 */
package com.xiaomi.mifi;

import android.view.View;

class ClientFinishClickListener
  implements View.OnClickListener
{
  final ClientActivity activity;

  ClientFinishClickListener(ClientActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    activity.finish();
  }
}
