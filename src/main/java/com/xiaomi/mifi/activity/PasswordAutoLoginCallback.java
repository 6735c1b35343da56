/*
 * Receives the result of the automatic login that runs after a successful password change, and
 * only logs whether it succeeded or failed. No other state changes on either outcome.
 */
package com.xiaomi.mifi.activity;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.logging.Logger;

class PasswordAutoLoginCallback implements ResultCallback<String>
{
	/**
	 * Links the callback to the handler that started the login; neither method below reads it.
	 */
	final PasswordChangeHandler handler;
	PasswordAutoLoginCallback(final PasswordChangeHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void onSuccess2(final String data)
	{
		Logger.d("MESSAGE_SET_NEW_PWD_SUCCESS: autoLogin onSuccess() !");
	}

	@Override
	public void onError(RouterError error)
	{
		Logger.d("MESSAGE_SET_NEW_PWD_SUCCESS: autoLogin onFailure() !");
	}
}
