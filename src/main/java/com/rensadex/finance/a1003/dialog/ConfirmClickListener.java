/*
 * On confirm, packs the dialog's entered amount, converted amount, swapped flag and code into an
 * Intent, broadcasts it through the dialog's context with a custom action, then closes the dialog.
 */
package com.rensadex.finance.a1003.dialog;

import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ExchangeDialog dialog;

    ConfirmClickListener(ExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // 在对话框中的文本框里填入的数值

        intent.putExtra("exchange1_num", dialog.exchange1Input.getText().toString().trim());
        intent.putExtra("exchange2_num", dialog.exchange2Output.getText().toString().trim());
        // Sent as a boolean extra, unlike the two amounts, which go as trimmed strings.
        intent.putExtra("exchange_bol", dialog.swapped);
        intent.putExtra("code", dialog.code);
        intent.setAction("android.intent.action.rmbpricechange");
        dialog.context.sendBroadcast(intent);
        dialog.dismiss();
    }
}
