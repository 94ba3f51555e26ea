/*
 * Sends a click on the register screen's back control to the activity's onBackPressed, so the
 * control behaves like the system back key.
 */
package com.rensadex.finance.account.ui;

import android.view.View;

class RegisterBackClickListener implements View.OnClickListener {
    private final MXXXXRegisterA registerActivity;

    RegisterBackClickListener(MXXXXRegisterA registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void onClick(View v) {
        registerActivity.onBackPressed();
    }
}
