/*
 * Editor-action listener for the register screen that never handles the action. Returning false
 * lets the system apply its default behaviour for the IME action.
 */
package com.rensadex.finance.account.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class RegisterEditorActionListener implements TextView.OnEditorActionListener {
    private final MXXXXRegisterA registerActivity;

    RegisterEditorActionListener(MXXXXRegisterA registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }
}
