/*
 * Dialog button handler that calls addSelectedToBlacklist on the activity reached through its
 * BackPressCallback owner, whichever button index was pressed.
 */
package com.xiaomi.mifi;

import android.content.DialogInterface;

class DialogOwnerClickListener
  implements DialogInterface.OnClickListener
{
  final BackPressCallback owner;

  DialogOwnerClickListener(BackPressCallback owner)
  {
    this.owner = owner;
  }

  public void onClick(DialogInterface dialogInterface, int which)
  {
    this.owner.activity.addSelectedToBlacklist();
  }
}
