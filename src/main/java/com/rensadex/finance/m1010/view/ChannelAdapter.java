/*
 * Adapter over a caller-owned list of NewsConfig channels for a grid. getView draws each name,
 * greys every name after setHidden(true), and blanks the cell at hiddenPosition. hideItem, add and
 * remove change the list or the blank position and then call notifyDataSetChanged. setHidden does
 * not call it, so its colour appears at the next redraw.
 */
package com.rensadex.finance.m1010.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensadex.finance.R;
import com.rensadex.finance.m1010.data.NewsConfig;

import java.util.List;

/**
 * The channels of one grid of the channel editor, a name per cell. The cell at the hidden
 * position stays blank while its channel is on its way there; an added channel arrives hidden.
 */
public class ChannelAdapter extends BaseAdapter {
    private final Context context;
    final List<NewsConfig> items;
    /**
     * -1 matches no position, so every cell shows.
     */
    private int hiddenPosition = -1;
    private boolean hidden;

    public ChannelAdapter(Context context, List<NewsConfig> items) {
        this.context = context;
        // The list is kept as given, so add and remove change the caller's list too.
        this.items = items;
    }

    public List<NewsConfig> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NewsConfig getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id changes whenever a channel moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView, which is taken to be a TextView from the same layout.
        TextView cell = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.m1010_channel_item, parent, false));
        cell.setText(items.get(position).getNews_name());
        cell.setTextColor(context.getResources().getColor(hidden ? R.color.text_color_readed : R.color.item_title_color));
        // INVISIBLE rather than GONE keeps the blank cell's space, so the grid does not shift.
        cell.setVisibility(position == hiddenPosition ? View.INVISIBLE : View.VISIBLE);
        return cell;
    }

    /** Leaves the cell at position blank. */
    public void hideItem(int position) {
        hiddenPosition = position;
        notifyDataSetChanged();
    }

    /** Shows every cell. */
    public void reset() {
        hideItem(-1);
    }

    /** Whether these are the hidden channels, whose names are drawn greyed. */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void add(NewsConfig config) {
        items.add(config);
        // The new channel is last; for example, with 5 channels it lands at index 5 and stays
        // blank until reset.
        hideItem(items.size() - 1);
    }

    public NewsConfig remove(int position) {
        // hiddenPosition is left unchanged, so a blank index now falls on the channel that slid
        // into that place.
        NewsConfig config = items.remove(position);
        notifyDataSetChanged();
        return config;
    }
}
