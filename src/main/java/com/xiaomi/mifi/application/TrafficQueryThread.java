/*
 * Runs one router request off the calling thread. With isFirstQuery set, it corrects the package
 * flow with enableTime, and FirstCallback then sets the timed reboot with rebootTime. Otherwise it
 * sets the timed reboot at once with a ThirdCallback. The shared static routerManager must already
 * exist when run starts.
 */
package com.xiaomi.mifi.application;

class TrafficQueryThread extends Thread {
    final boolean isFirstQuery;
    final long enableTime;
    final long rebootTime;
    final XMRouterApplication owner;

    TrafficQueryThread(XMRouterApplication app, boolean flag, long enableTime, long rebootTime) {
        this.owner = app;
        this.isFirstQuery = flag;
        this.enableTime = enableTime;
        this.rebootTime = rebootTime;
    }

    @Override
    public void run() {
        if(this.isFirstQuery) {
            XMRouterApplication.routerManager.correctPackageFlow(this.enableTime, 1, new FirstCallback(this));
        } else {
            XMRouterApplication.routerManager.setTimedReboot(this.rebootTime, 1, new ThirdCallback(this));
        }

    }
}
