/*
 * Clickable text span that opens PrivacyPolicyListActivity from the context stored at construction
 * when it is tapped.
 */
package com.xiaomi.mifi;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

final class PrivacyPolicySpan extends ClickableSpan {
   final Context context;

   PrivacyPolicySpan(Context context) {
      this.context = context;
   }

   @Override
   public void onClick(View view) {
      // No intent flags are set, so the stored context has to be one that can start an activity
      // directly, such as an Activity.
      this.context.startActivity(new Intent(this.context, PrivacyPolicyListActivity.class));
   }
}
