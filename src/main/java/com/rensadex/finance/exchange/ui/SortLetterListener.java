/*
 * Connects SortView's letter touches to ExchangeA by scrolling the list so that the touched index,
 * used directly as the list position, is selected.
 */
package com.rensadex.finance.exchange.ui;

class SortLetterListener implements SortView.OnTouchingLetterChangedListener {
        final ExchangeA activity;
        SortLetterListener(ExchangeA a){
                this.activity = a;
        }

        @Override
        public void onTouchingLetterChanged(int position) {
                activity.listView.setSelection(position);
        }
}
