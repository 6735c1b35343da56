/*
 * Click handler that starts BlackListActivity, building the intent from the client activity's
 * stored context.
 */
package com.xiaomi.mifi;

import android.content.Intent;
import android.view.View;

class ClientOpenBlackListListener
        implements View.OnClickListener
{
    final ClientActivity activity;

    ClientOpenBlackListListener(ClientActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(activity.context, BlackListActivity.class);
        activity.startActivity(intent);
    }
}
