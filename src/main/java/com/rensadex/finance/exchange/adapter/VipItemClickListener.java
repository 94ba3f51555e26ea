/*
 * Handles taps on a member row's buttons: the phone button dials the member's number, and the
 * website button opens the member's site. Both act only when the value has at least 2 characters,
 * and the site must also pass VipAdapter.isHttpUrl. Any other tap does nothing.
 */
package com.rensadex.finance.exchange.adapter;

import android.view.View;

import com.rensadex.finance.R;
import com.rensadex.finance.app.tools.AppNavigator;

class VipItemClickListener implements View.OnClickListener {
    final VipAdapter adapter;
    final int position;

    VipItemClickListener(VipAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.text_deail_vip_number) {
            // A phone value shorter than 2 characters, such as "" or "-", is ignored; there is no
            // other format check.
            if (adapter.items.get(position).getPhone().length() >= 2)
                AppNavigator.dialPhone(view.getContext(), adapter.items.get(position).getPhone());
        } else if (view.getId() == R.id.text_deail_vip_website) {
            if (adapter.items.get(position).getWebsite().length() >= 2) {
                if (adapter.isHttpUrl(adapter.items.get(position).getWebsite())) {
                    AppNavigator.openUrl(view.getContext(), adapter.items.get(position).getWebsite());
                }
            }
        }
    }
}
