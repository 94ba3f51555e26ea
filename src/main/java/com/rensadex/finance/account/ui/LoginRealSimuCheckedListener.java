/*
 * Maps the login screen's radio group onto the activity's realAccount flag. real_rb sets it true
 * and simu_rb sets it false.
 */
package com.rensadex.finance.account.ui;

import android.widget.RadioGroup;

import com.rensadex.finance.R;

class LoginRealSimuCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final MXXXXLoginA loginActivity;

    LoginRealSimuCheckedListener(MXXXXLoginA loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.real_rb:
                loginActivity.realAccount = true;
                break;
            case R.id.simu_rb:
                loginActivity.realAccount = false;
                break;
            // Any other id, such as -1 when the group's check is cleared, keeps the previous
            // value.
            default:
                break;
        }
    }
}
