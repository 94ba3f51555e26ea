/*
 * Animator end callback for the bottom bar toggle: if the bar was being hidden it makes the view
 * invisible, and in every case it then flips the owner's barHidden flag, so the next toggle runs
 * the opposite way.
 */
package com.rensadex.finance.m1010.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 底部栏的隐藏、显示动画控制器.
 */
class FavToggleAnimListener extends AnimatorListenerAdapter {

    final NewsDetailViewFA owner;
    final View view;

    FavToggleAnimListener(NewsDetailViewFA owner, final View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (owner.barHidden) {
            view.setVisibility(View.INVISIBLE);
        }
        owner.barHidden = !owner.barHidden;
    }
}
