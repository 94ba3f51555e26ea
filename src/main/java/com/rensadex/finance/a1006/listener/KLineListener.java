/*
 * Single-method callback; range is a distance from lastClose, not a price.
 */
package com.rensadex.finance.a1006.listener;

/**
 * Told by KLineChartView the band it draws: the previous close and the largest distance of the
 * data's high or low from it.
 */
public interface KLineListener {
    void onRangeChanged(float lastClose, float range);
}
