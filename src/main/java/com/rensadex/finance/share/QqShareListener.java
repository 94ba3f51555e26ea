/*
 * Receives the outcome of every QQ and Qzone share sent by ShareHelper. The complete, cancel and
 * error callbacks are all empty, so the results are dropped.
 */
package com.rensadex.finance.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {
    final ShareHelper helper;

    QqShareListener(ShareHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object arg0) {

    }

    @Override
    public void onError(UiError arg0) {

    }
}
