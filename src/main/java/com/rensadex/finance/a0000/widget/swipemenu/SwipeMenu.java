/*
 * A plain ordered list that a SwipeMenuCreator fills; SwipeMenuListView reads items directly to
 * size, draw and hit-test the menu.
 */
package com.rensadex.finance.a0000.widget.swipemenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a row's swipe menu, from left to right.
 */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
