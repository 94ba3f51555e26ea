/*
 * Animator listener that flips the static gridHidden flag after each toggle animation.
 */
package com.rensadex.finance.m1010.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ToggleAnimatorListener extends AnimatorListenerAdapter {
    final View view;
    ToggleAnimatorListener(View view){
        this.view = view;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The check reads the flag before it is flipped: if true, the view goes INVISIBLE and the
        // flag then becomes false.
        if (SlidingTabsBasicFragment.gridHidden) {
            view.setVisibility(View.INVISIBLE);
        }
        SlidingTabsBasicFragment.gridHidden = !SlidingTabsBasicFragment.gridHidden;
    }
}
