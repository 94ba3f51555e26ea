/*
 * Lists ExchangeMember entries: each row shows the name, the phone and website as button labels,
 * and a hot badge driven by the flag. One VipItemClickListener per row serves both buttons and
 * tells them apart by view id. The items list is package-private so that listener can read the
 * member at its position.
 */
package com.rensadex.finance.exchange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensadex.finance.R;
import com.rensadex.finance.view.ViewFinder;
import com.rensadex.finance.exchange.bean.ExchangeMember;

import java.util.List;

public class VipAdapter extends BaseAdapter {

    private Context context;
    List<ExchangeMember> items;


    public VipAdapter(Context context, List<ExchangeMember> items) {

        super();
        this.context = context;
        this.items = items;

    }

    @Override
    public int getCount() {

        // The member list must not be null; there is no guard here.
        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.ex_detail_vip_item, null);

        }
        TextView text = ViewFinder.findCachedView(convertView, R.id.text_deail_vip);//会员名称
        Button buttonNumber = ViewFinder.findCachedView(convertView, R.id.text_deail_vip_number);//会员电话
        Button buttonWebsite = ViewFinder.findCachedView(convertView, R.id.text_deail_vip_website);//会员网址
        ImageView imageHot = ViewFinder.findCachedView(convertView, R.id.img_deail_hot);//hot标识


        text.setText(items.get(position).getName());
        buttonWebsite.setText(items.get(position).getWebsite());
        buttonNumber.setText(items.get(position).getPhone());
        // Flag "1" shows the badge and any other value hides it. Both states are set so that a
        // recycled row does not keep its old badge.
        if (items.get(position).getFlag().equals("1")) {
            imageHot.setVisibility(View.VISIBLE);
        } else {
            imageHot.setVisibility(View.GONE);
        }

        // A new listener is made on every bind, so the buttons of a recycled row act on the member
        // now shown.
        VipItemClickListener clicker = new VipItemClickListener(this, position);

        buttonNumber.setOnClickListener(clicker);
        buttonWebsite.setOnClickListener(clicker);
        return convertView;
    }

    final boolean isHttpUrl(String url) {
        return url.contains("http://") || url.contains("https://");
    }
}
