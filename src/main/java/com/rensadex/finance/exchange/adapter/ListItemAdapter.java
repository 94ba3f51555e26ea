/*
 * List row adapter that shows the items of one ExchangeGroup, picked by the group index it was
 * built with, from the list shared with ExchangeTypeAdapter. Each row shows the item's logo,
 * loaded through Glide, its name, and a hot badge driven by the item's flag. Taps on the rows are
 * handled by TypeListClickListener.
 */
package com.rensadex.finance.exchange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensadex.finance.R;
import com.rensadex.finance.view.ViewFinder;
import com.rensadex.finance.exchange.bean.ExchangeGroup;
import com.rensadex.finance.exchange.bean.ExchangeItem;

import java.util.List;

/**
 * 外汇的type
 */
public class ListItemAdapter extends BaseAdapter {


    private Context context;
    private List<ExchangeGroup> types;
    /**
     * The group index inside types; the position parameters of the methods below are item indexes
     * within that group.
     */
    private int position;



    public ListItemAdapter(Context context, List<ExchangeGroup> types, final int position) {

        super();
        this.context = context;
        this.types = types;
        this.position = position;




    }

    @Override
    public int getCount() {
        // A null group list or a group with null items gives no rows.
        if (types != null){
            if (types.get(position).getItems() != null){
                return types.get(position).getItems().size();
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {

        // this.position picks the group and the parameter picks the item, for example group 2,
        // item 3 gives types.get(2).getItems().get(3).
        return types.get(this.position).getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List<ExchangeItem> items = types.get(this.position).getItems();

        if (position >= 0 && items.size() > 0){
            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.exchange_listitem, null);
            }
            ImageView image = ViewFinder.findCachedView(convertView,R.id.item_img);
            TextView textView = ViewFinder.findCachedView(convertView,R.id.item_data);
            ImageView imageHot = ViewFinder.findCachedView(convertView,R.id.item_hot);
            // Flag "1" shows the badge and any other value hides it. Both states are set because a
            // recycled row keeps its old visibility.
            if (items.get(position).getFlag().equals("1")) {
                imageHot.setVisibility(View.VISIBLE);
            } else {
                imageHot.setVisibility(View.GONE);
            }
           String url = items.get(position).getLogo();
            textView.setText(items.get(position).getName());
            Glide.with(context).load(url).into(image);
        } else {
            convertView = null;
        }

        return convertView;
    }
}
