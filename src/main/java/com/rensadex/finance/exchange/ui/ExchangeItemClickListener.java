/*
 * Bridges the adapter's item taps to ExchangeA: it finds the tapped item by group and item index
 * in the shared groups list and opens the detail screen with that item's eid.
 */
package com.rensadex.finance.exchange.ui;

import com.rensadex.finance.exchange.adapter.ExchangeTypeAdapter;

class ExchangeItemClickListener implements ExchangeTypeAdapter.OnSubItemClickListener {
        final ExchangeA activity;
        ExchangeItemClickListener(ExchangeA a){
                this.activity = a;
        }

        @Override
        public void onSubItemClick(int groupPosition, int position) {
                String eid = activity.groups.get(groupPosition).getItems().get(position).getEid();
                activity.openDetail(eid);
        }
}
