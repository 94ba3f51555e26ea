/*
 * Does all its work in dispatchTouchEvent with a small state machine: a down on a row is PENDING,
 * a mainly leftward move past the touch slop opens the menu as SWIPING, and while a row is open
 * the next down becomes MENU_TAP or IGNORE. The row is only shifted with setTranslationX;
 * dispatchDraw paints the menu into the strip this uncovers and menuItemAt hit-tests the same
 * strip, both from the menuRow, menu and item widths that openMenu sets and closeMenu clears.
 */
package com.rensadex.finance.a0000.widget.swipemenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows, swiped to the left, reveal a menu (filled by the SwipeMenuCreator) at
 * their right end; a tap on one of its items tells the OnMenuItemClickListener and closes the
 * menu. One row is open at a time: a touch anywhere else closes it, and so does a swipe that
 * ends less than half open. Without a creator it is a plain ListView.
 */
public class SwipeMenuListView extends ListView {
    /**
     * The order matters: SWIPING and the states after it consume events instead of passing them to
     * the ListView, through the >= SWIPING checks.
     */
    private static final int NONE = 0, PENDING = 1, SWIPING = 2, MENU_TAP = 3, IGNORE = 4;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = NONE;
    private float downX, downY;
    private int downPosition;
    /** The row swiped or open, its position and its menu; null when every row is closed. */
    private View menuRow;
    /**
     * Saved with the row so the listener still gets the position after closeMenu has cleared
     * menuRow.
     */
    private int menuPosition;
    private SwipeMenu menu;
    private int menuWidth;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (menuCreator == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // With a menu open the down never reaches the ListView, so it starts no row click
                // or scroll.
                if (menuRow != null) {
                    if (menuItemAt(ev) < 0) {
                        closeMenu();
                        state = IGNORE;
                    } else {
                        state = MENU_TAP;
                    }
                    return true;
                }
                downPosition = pointToPosition((int) downX, (int) downY);
                state = downPosition == INVALID_POSITION ? NONE : PENDING;
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // E.g. with a slop of 16, dx -20 and dy 10 open the menu, dx -20 and dy 25 don't,
                // and a rightward drag never does.
                if (state == PENDING && -dx > touchSlop && -dx > Math.abs(ev.getY() - downY)) {
                    openMenu();
                    // The ListView already had the down, so a cancel copy of this move makes it
                    // drop its pressed row and any scroll or click it was tracking.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (state == SWIPING) {
                    // Clamped to [-menuWidth, 0]: with a menu 300 wide, dx -120 gives -120, -450
                    // gives -300 and 40 gives 0.
                    menuRow.setTranslationX(Math.max(-menuWidth, Math.min(0, dx)));
                    invalidate();
                }
                // NONE and PENDING still pass moves on, so the list can scroll until a swipe
                // starts.
                return state >= SWIPING || super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset first, so the next gesture starts from NONE whatever the branches below
                // do.
                int ended = state;
                state = NONE;
                if (ended == SWIPING) {
                    // Snaps open past half: with menuWidth 300, a shift of -160 snaps to -300 and
                    // -140 closes the row.
                    if (menuRow.getTranslationX() < -menuWidth / 2f) {
                        menuRow.setTranslationX(-menuWidth);
                        invalidate();
                    } else {
                        closeMenu();
                    }
                } else if (ended == MENU_TAP) {
                    // A cancel never selects an item; an up does if it lands on any item, not only
                    // the one pressed.
                    int index = ev.getActionMasked() == MotionEvent.ACTION_UP ? menuItemAt(ev) : -1;
                    // Read before closeMenu, and the listener runs after it, so the listener sees
                    // every row closed.
                    int position = menuPosition;
                    closeMenu();
                    if (index >= 0 && onMenuItemClickListener != null) {
                        onMenuItemClickListener.onMenuItemClick(position, index);
                    }
                }
                return ended >= SWIPING || super.dispatchTouchEvent(ev);
            default:
                return state >= SWIPING || super.dispatchTouchEvent(ev);
        }
    }

    private void openMenu() {
        // getChildAt counts visible children, hence the offset; a row scrolled away since the down
        // gives null, and the swipe is dropped with state left PENDING.
        menuRow = getChildAt(downPosition - getFirstVisiblePosition());
        if (menuRow == null) {
            return;
        }
        menuPosition = downPosition;
        // A fresh menu on each open; create gets no position, so each row shows whatever the
        // creator adds at that moment.
        menu = new SwipeMenu();
        menuCreator.create(menu);
        menuWidth = 0;
        for (SwipeMenuItem item : menu.items) {
            menuWidth += item.width;
        }
        state = SWIPING;
    }

    private void closeMenu() {
        if (menuRow != null) {
            menuRow.setTranslationX(0);
            menuRow = null;
            invalidate();
        }
    }

    /** The index of the open menu's item under the event, or -1. */
    private int menuItemAt(MotionEvent ev) {
        // E.g. a right edge of 1080 and a shift of -300 put the menu at 780, so two items 150 wide
        // span 780-930 and 930-1080.
        float left = menuRow.getRight() + menuRow.getTranslationX();
        if (ev.getY() < menuRow.getTop() || ev.getY() >= menuRow.getBottom() || ev.getX() < left) {
            return -1;
        }
        for (int i = 0; i < menu.items.size(); i++) {
            left += menu.items.get(i).width;
            if (ev.getX() < left) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (menuRow == null || menuRow.getTranslationX() >= 0) {
            return;
        }
        float left = menuRow.getRight() + menuRow.getTranslationX();
        canvas.save();
        // While the row is half open only the menu's left part fits the strip; the rest is cut off
        // at the row's right edge.
        canvas.clipRect(left, menuRow.getTop(), menuRow.getRight(), menuRow.getBottom());
        for (SwipeMenuItem item : menu.items) {
            paint.setColor(item.background);
            canvas.drawRect(left, menuRow.getTop(), left + item.width, menuRow.getBottom(), paint);
            paint.setColor(Color.WHITE);
            // Vertical centring of the baseline: e.g. top 0, bottom 100, ascent -30 and descent 8
            // give (100 + 30 - 8) / 2 = 61.
            canvas.drawText(item.title, left + item.width / 2f,
                    (menuRow.getTop() + menuRow.getBottom() - paint.ascent() - paint.descent()) / 2f, paint);
            left += item.width;
        }
        canvas.restore();
    }
}
