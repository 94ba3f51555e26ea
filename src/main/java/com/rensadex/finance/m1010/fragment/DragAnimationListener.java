/*
 * Listens to the animation that carries a floating item copy between the two grids of
 * SlidingTabsBasicFragment. It marks the fragment as animating while the animation runs. At the
 * end it removes the copy from its container and updates the adapters. Which adapters change
 * depends on whether the grid given at construction is a DragGrid.
 */
package com.rensadex.finance.m1010.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

import com.rensadex.finance.m1010.view.DragGrid;

class DragAnimationListener implements Animation.AnimationListener {
    final SlidingTabsBasicFragment fragment;
    final ViewGroup container;
    final View itemView;
    final GridView gridView;
    DragAnimationListener(SlidingTabsBasicFragment fragment,ViewGroup container,View itemView,GridView gridView){
        this.fragment = fragment;
        this.container = container;
        this.itemView = itemView;
        this.gridView = gridView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Set on start and cleared at the end of onAnimationEnd, so the flag spans the whole
        // flight of the item.
        fragment.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The floating copy is removed before the adapters refresh, so the real cell takes over
        // where the copy landed.
        container.removeView(itemView);
        // With a DragGrid, the drag grid adapter is told dragging is on and the tab adapter is
        // reset; otherwise the tab adapter hides its pending item and the drag state in the grid
        // adapter is cleared.
        if (gridView instanceof DragGrid) {
            SlidingTabsBasicFragment.gridAdapter.setDragging(true);
            SlidingTabsBasicFragment.gridAdapter.notifyDataSetChanged();
            SlidingTabsBasicFragment.tabAdapter.reset();

        } else {
            SlidingTabsBasicFragment.tabAdapter.setHidden(true);
            SlidingTabsBasicFragment.tabAdapter.notifyDataSetChanged();
            SlidingTabsBasicFragment.gridAdapter.clearDrag();
        }
        fragment.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
