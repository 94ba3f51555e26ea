/*
 * Opens the price detail activity for one quote, copying its fields into intent extras and taking
 * the context from the adapter's fragment.
 */
package com.rensadex.finance.m1010.fragment;

import android.content.Intent;
import android.view.View;

import com.rensadex.finance.a1006.ui.PriceFA;
import com.rensadex.finance.m1010.data.Price;

class PriceClickListener implements View.OnClickListener {
    final NewsFragment.NewsAdapter adapter;
    final Price price;
    final String selectedEx;
    PriceClickListener(NewsFragment.NewsAdapter adapter, Price price, String selectedEx) {
        this.adapter = adapter;
        this.price = price;
        this.selectedEx = selectedEx;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.fragment.getActivity(), PriceFA.class);
        intent.putExtra("code", price.getCode());
        intent.putExtra("name", price.getName());
        intent.putExtra("ex_name", price.getExName());
        intent.putExtra("selected", selectedEx);
        // The same exchange code is passed under both "selected" and "ex".
        intent.putExtra("ex", selectedEx);

        // The decimal count travels as a string; 2 becomes "2".
        intent.putExtra("decimal", price.getDecimal() + "");

        intent.putExtra("last", price.getLast());
        intent.putExtra("open", price.getOpen());
        intent.putExtra("high", price.getHigh());
        intent.putExtra("low", price.getLow());
        intent.putExtra("lastclose", price.getLastClose());
        intent.putExtra("updown", price.getUpDown());
        intent.putExtra("updownrate", price.getUpDownRate());
        intent.putExtra("time", price.getQuoteTime());

        // The p_ extras carry the quote's start, middle, end and draw values without changing
        // them.
        intent.putExtra("p_start", price.getStart());
        intent.putExtra("p_middle", price.getMiddle());
        intent.putExtra("p_end", price.getEnd());
        intent.putExtra("p_draw", price.getDraw());
        // Started from the fragment, which also supplied the activity used as the intent's
        // context.
        adapter.fragment.startActivity(intent);
    }
}
