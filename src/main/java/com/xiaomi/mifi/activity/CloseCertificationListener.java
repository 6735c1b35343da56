/*
 * Click listener that closes CertificationActivity by calling finish, keeping no state besides the
 * activity reference.
 */
package com.xiaomi.mifi.activity;

import android.view.View;

class  CloseCertificationListener implements View.OnClickListener
{

	CloseCertificationListener(CertificationActivity certificationActivity)
	{
		activity = certificationActivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.finish();
	}

	final CertificationActivity activity;
}
