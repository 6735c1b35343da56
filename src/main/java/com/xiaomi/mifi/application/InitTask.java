/*
 * Background task tied to the application whose doInBackground does no work and returns null.
 */
package com.xiaomi.mifi.application;

import android.os.AsyncTask;

class InitTask extends AsyncTask<Void, Void, Void> {
    final XMRouterApplication app;
    InitTask(XMRouterApplication app) {
        this.app = app;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
