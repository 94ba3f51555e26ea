/*
 * Grid cell adapter for one group's ExchangeItem list: each cell shows the item's logo, loaded
 * through Glide, its name, and a hot badge driven by the item's flag. ExchangeTypeAdapter creates
 * one of these for its first row, and taps on the cells are handled by TypeGridClickListener.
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
import com.rensadex.finance.exchange.bean.ExchangeItem;

import java.util.List;

/**
 * 外汇的type
 */
public class GridItemAdapter extends BaseAdapter {


    private Context context;
    private List<ExchangeItem> items;




    public GridItemAdapter(Context context, List<ExchangeItem> items) {

        super();
        this.context = context;
        this.items = items;




    }

    @Override
    public int getCount() {
        // The item list must not be null; there is no guard here.
        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0; clicks are told apart by position, not by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is refilled below, and only a missing one is inflated.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, null);

        }
        ImageView image = ViewFinder.findCachedView(convertView, R.id.gridview_img);//图片
        TextView text = ViewFinder.findCachedView(convertView, R.id.gridview_text);//名称
        ImageView imageHot = ViewFinder.findCachedView(convertView, R.id.gridview_hot);//hot标识
        // Flag "1" shows the badge and any other value hides it. Both branches matter, because a
        // recycled cell keeps the visibility set for its last item.
        if(items.get(position).getFlag().equals("1")){
            imageHot.setVisibility(View.VISIBLE);
        } else {
            imageHot.setVisibility(View.GONE);
        }
        Glide.with(context).load(items.get(position).getLogo()).into(image);
        text.setText(items.get(position).getName());

        return convertView;
    }
}
