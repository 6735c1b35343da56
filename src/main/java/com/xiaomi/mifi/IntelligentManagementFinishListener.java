/*
 * Click handler that closes the intelligent-management screen by calling finish on the
 * IntelligentmanagementActivity given to its constructor.
 */
package com.xiaomi.mifi;

import android.view.View;

class IntelligentManagementFinishListener implements View.OnClickListener {
	final IntelligentmanagementActivity activity;

	IntelligentManagementFinishListener(
			IntelligentmanagementActivity intelligentmanagementActivity) {
		activity = intelligentmanagementActivity;
	}

	public void onClick(View view) {
		IntelligentManagementFinishListener.this.activity.finish();
	}
}
