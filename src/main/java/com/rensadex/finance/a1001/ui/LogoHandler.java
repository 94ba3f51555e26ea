/*
 * Handles messages posted to LogoA's handler: 925 calls launchMain on the owner, and every other
 * code is ignored.
 */
package com.rensadex.finance.a1001.ui;

import android.os.Handler;
import android.os.Message;

class LogoHandler extends Handler {
    final LogoA owner;

    LogoHandler(LogoA owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 925:
                owner.launchMain();
                break;
            default:
                break;
        }
    }
}
