/*
 * Clickable text span that opens UseLicenseListActivity from the stored context when tapped, with
 * no intent flags or extras.
 */
package com.xiaomi.mifi;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

final class UseLicenseSpan extends ClickableSpan {
   final Context context;

   UseLicenseSpan(Context context) {
      this.context = context;
   }

   @Override
   public void onClick(View view) {
      this.context.startActivity(new Intent(this.context, UseLicenseListActivity.class));
   }
}
