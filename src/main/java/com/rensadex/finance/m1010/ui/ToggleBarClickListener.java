/*
 * Click handler that toggles the owner's bottom bar and show button, animating them on API levels
 * above 10 and setting visibility directly on older ones.
 */
package com.rensadex.finance.m1010.ui;

import android.os.Build;
import android.view.View;

/**
 * 切换底部栏与显示按钮可见状态的控制器.
 */
class ToggleBarClickListener implements View.OnClickListener {
    final NewsDetailViewFA owner;

    ToggleBarClickListener(NewsDetailViewFA owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.showButton == null) {
            return;
        }
        if (Build.VERSION.SDK_INT > 10) {
            owner.animateHide(owner.bottomBar, owner.barHidden);
            owner.animateShow(owner.showButton, owner.barHidden);
        } else {
            // Here the two views get opposite visibility: with barHidden true the bar becomes
            // visible and the button invisible, and then the flag flips to false.
            owner.bottomBar.setVisibility(owner.barHidden ? View.VISIBLE : View.INVISIBLE);
            owner.showButton.setVisibility(owner.barHidden ? View.INVISIBLE : View.VISIBLE);
            owner.barHidden = !owner.barHidden;
        }
    }
}
