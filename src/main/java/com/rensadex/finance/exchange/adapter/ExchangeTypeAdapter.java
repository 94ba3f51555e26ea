/*
 * Adapts a list of ExchangeGroup into the rows of an outer list. Row 0 uses a grid layout with an
 * ad image and a GridView of its items, and every later row uses a list layout with a nested
 * ListView. Each nested view gets a click listener that carries its row index, so a tap is
 * reported as (row, item) through the OnSubItemClickListener set with setListener.
 */
package com.rensadex.finance.exchange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensadex.finance.R;
import com.rensadex.finance.app.tools.AppNavigator;
import com.rensadex.finance.view.ViewFinder;
import com.rensadex.finance.exchange.bean.ExchangeGroup;

import java.util.List;

public class ExchangeTypeAdapter extends BaseAdapter {
    public static final int TYPE_GRID = 1001;
    public static final int TYPE_LIST = 1002;
    private List<ExchangeGroup> types;
    private Context context;
    /**
     * Public so the two click listener classes can read it at tap time; it may be null, and they
     * check for that.
     */
    public OnSubItemClickListener listener;
    public ExchangeTypeAdapter(Context context, List<ExchangeGroup> types) {
        this.types = types;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null group list shows no rows.
        return types == null ? 0 : types.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Only the first row is a grid, for example positions 0, 1, 2 give 1001, 1002, 1002.
        return position == 0?TYPE_GRID:TYPE_LIST;
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {


        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh view and does not use convertView, so the nested adapter and
        // listener below are attached to a new view every time.
        int viewType = getItemViewType(position);
        View exchangeTypeView;
        if(viewType == TYPE_GRID) {
            exchangeTypeView = LayoutInflater.from(context).inflate(R.layout.type_gridview, null);
            AppNavigator.bindAdImageView(context, exchangeTypeView, "EXCHANGE_A");
        } else {
            exchangeTypeView = LayoutInflater.from(context).inflate(R.layout.type_item, null);

        }


        if (viewType== TYPE_GRID) {
            TextView text = ViewFinder.findCachedView(exchangeTypeView, R.id.type_name);//外汇分类名称
            text.setText(types.get(position).getTitle());
            GridView gridView = ViewFinder.findCachedView(exchangeTypeView, R.id.exchange_gridview);
            gridView.setAdapter(new GridItemAdapter(context, types.get(position).getItems()));
            // The row index is captured here, so a grid tap can report which group it came from.
            gridView.setOnItemClickListener(new TypeGridClickListener(this, position));
        } else if(viewType== TYPE_LIST){
            TextView text = ViewFinder.findCachedView(exchangeTypeView, R.id.type_name);//外汇分类名称
            text.setText(types.get(position).getTitle());
            ListView listView = ViewFinder.findCachedView(exchangeTypeView, R.id.type_list);
            // ListItemAdapter gets the whole list plus this row index and looks up its own group.
            listView.setAdapter(new ListItemAdapter(context, types, position));
            listView.setOnItemClickListener(new TypeListClickListener(this, position));
        }

        return exchangeTypeView;
    }

    public void setListener(OnSubItemClickListener l) {
        listener = l;
    }

    public interface OnSubItemClickListener {
        /**
         * typeLocation is the outer row index, and itemLocation is the index inside that group's
         * items.
         */
        void onSubItemClick(int typeLocation, int itemLocation);
    }
}
