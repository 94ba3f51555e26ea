/*
 * Handles taps in the avatar picker popup by sending the take-photo or pick-photo button to the
 * matching MXXXXUserA method, then closing the popup.
 */
package com.rensadex.finance.account.ui;

import android.view.View;

import com.rensadex.finance.R;

class AvatarOptionClickListener implements View.OnClickListener {
    final MXXXXUserA userActivity;
    AvatarOptionClickListener(MXXXXUserA userActivity){
        this.userActivity = userActivity;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                userActivity.takePhoto();
                break;
            case R.id.btn_pick_photo:
                userActivity.pickPhoto();
                break;
            default:
                break;
        }
        // This runs for every id, including unknown ones, so any tap closes the popup.
        userActivity.avatarPopup.dismiss();
    }
}
