/*
 * Click handler on a news row's price view that opens PriceFA for that quote. It copies the Price
 * fields into Intent extras. The activity is started through the adapter's owning fragment.
 */
package com.rensadex.finance.m1010.fragment;

import android.content.Intent;
import android.view.View;

import com.rensadex.finance.a1006.ui.PriceFA;
import com.rensadex.finance.m1010.data.Price;

class PriceDetailClickListener implements View.OnClickListener {
    final NewsListFragment.NewsAdapter adapter;
    final Price price;
    final String selection;
    PriceDetailClickListener(NewsListFragment.NewsAdapter adapter,Price price,String selection){
        this.adapter = adapter;
        this.price = price;
        this.selection = selection;
    }
    @Override
    public void onClick(View v) {
        // The fragment's activity is the context, so this needs the fragment to be attached when
        // clicked.
        Intent showContent = new Intent(adapter.owner.getActivity(), PriceFA.class);
        showContent.putExtra("code", price.getCode());
        showContent.putExtra("name", price.getName());
        // The same selection string goes under both "selected" and "ex".
        showContent.putExtra("selected", selection);
        showContent.putExtra("ex", selection);
        // The decimal value is turned into a String by concatenation; for example 2 becomes "2",
        // so PriceFA reads it as a string extra.
        showContent.putExtra("decimal", price.getDecimal() + "");
        showContent.putExtra("last", price.getLast());
        showContent.putExtra("open", price.getOpen());
        showContent.putExtra("high", price.getHigh());
        showContent.putExtra("low", price.getLow());
        showContent.putExtra("lastclose", price.getLastClose());
        showContent.putExtra("updown", price.getUpDown());
        showContent.putExtra("updownrate", price.getUpDownRate());
        showContent.putExtra("time", price.getQuoteTime());
        // The p_ extras copy the start, middle, end and draw values of the price unchanged.
        showContent.putExtra("p_start", price.getStart());
        showContent.putExtra("p_middle", price.getMiddle());
        showContent.putExtra("p_end", price.getEnd());
        showContent.putExtra("p_draw", price.getDraw());
        adapter.owner.startActivity(showContent);
    }
}
