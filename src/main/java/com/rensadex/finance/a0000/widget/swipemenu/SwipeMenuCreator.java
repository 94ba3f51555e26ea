/*
 * Called by SwipeMenuListView with a new, empty menu each time a row starts to open.
 */
package com.rensadex.finance.a0000.widget.swipemenu;

/**
 * Fills the menu that a row of a SwipeMenuListView reveals when it is swiped.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
