/*
 * Backs the widget's collection view. onDataSetChanged takes a snapshot of the list held by
 * CustomAppWidgetProvider, and getCount and getViewAt then read only that snapshot, one row layout
 * per quote. Each row colours its last price and its rate separately, through the quote's two
 * colour indexes. Each row also carries its position as a fill-in extra, which the system merges
 * into the click template.
 */
package com.rensadex.finance.a1006.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.rensadex.finance.R;
import com.rensadex.finance.a1006.data.PriceData;
import com.rensadex.finance.a1006.receiver.CustomAppWidgetProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The widget's rows: one per quote that CustomAppWidgetProvider loaded (name, last, change rate),
 * each row filling in its "position" for the provider's row click.
 */
public class PriceRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    /** Indexed by the quote's colour index: up, down, unchanged. */
    private static final int[] COLORS = {R.color.red_graph, R.color.green_graph, R.color.item_title_color};
    /**
     * Used for the package name and the colour resources of each row.
     */
    private final Context context;
    /**
     * Starts empty, so getCount is 0 before the first onDataSetChanged.
     */
    private List<PriceData> quotes = new ArrayList<PriceData>();

    public PriceRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
    }

    @Override
    public void onCreate() {
    }

    /** Takes the provider's current list; none loaded yet gives no rows. */
    @Override
    public void onDataSetChanged() {
        List<PriceData> loaded = CustomAppWidgetProvider.getQuotes();
        quotes = loaded == null ? new ArrayList<PriceData>() : loaded;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return quotes.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        PriceData quote = quotes.get(position);
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.a1006_widget_item);
        row.setTextViewText(R.id.widget_name, quote.getName());
        row.setTextViewText(R.id.widget_last, quote.getLast());
        // getColorIndexX picks the colour of the last price and getColorIndexY that of the rate;
        // each must be 0, 1 or 2, or the COLORS lookup throws ArrayIndexOutOfBoundsException.
        row.setTextColor(R.id.widget_last, context.getResources().getColor(COLORS[quote.getColorIndexX()]));
        // A percent sign is appended; for example, a rate "1.25" shows as "1.25%".
        row.setTextViewText(R.id.widget_updownrate, quote.getUpdownRate() + "%");
        row.setTextColor(R.id.widget_updownrate, context.getResources().getColor(COLORS[quote.getColorIndexY()]));
        Intent fillInIntent = new Intent();
        // This is the row's index in quotes, read back under the key "position" when the row is
        // tapped.
        fillInIntent.putExtra("position", position);
        row.setOnClickFillInIntent(R.id.widget_item, fillInIntent);
        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so with hasStableIds true a row's id follows its place in the list,
        // not the quote in it.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
