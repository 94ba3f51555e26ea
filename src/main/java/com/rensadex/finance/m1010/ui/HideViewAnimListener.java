/*
 * Animator end callback that makes its view invisible at the end of the animation only while the
 * owner's barHidden is true, leaving the flag itself untouched.
 */
package com.rensadex.finance.m1010.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideViewAnimListener extends AnimatorListenerAdapter {
    final NewsDetailViewFA owner;
    final View view;

    HideViewAnimListener(NewsDetailViewFA owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (owner.barHidden) {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
