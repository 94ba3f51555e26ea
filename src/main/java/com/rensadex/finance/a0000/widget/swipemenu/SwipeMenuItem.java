/*
 * Holds one item's settings, which SwipeMenuListView reads package-locally; all widths are summed
 * into the menu width, so an item left at width 0 is neither drawn nor hit.
 */
package com.rensadex.finance.a0000.widget.swipemenu;

/**
 * One item of a swipe menu: its title, drawn in white on its background colour, and its width in
 * pixels.
 */
public class SwipeMenuItem {
    String title;
    int background;
    int width;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBackground(int color) {
        background = color;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
