/*
 * Keeps the dialog's converted amount in step with its amount field: after each edit it parses the
 * text, applies the rate in the direction chosen by the dialog's swapped flag, and writes a
 * two-decimal result to the output view, or 0 when the field is empty.
 */
package com.rensadex.finance.a1003.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.rensadex.finance.a1003.util.DecimalFormats;

class AmountTextWatcher implements TextWatcher {
    /**
     * Owning dialog, whose rate, swapped flag and output view are read and written on every edit.
     */
    final ExchangeDialog dialog;

    AmountTextWatcher(ExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // This sees the text before the edit, so typing into an empty field first resets the
        // output to 0, and afterTextChanged then overwrites it.
        if ("".equals(s.toString())) {
            dialog.exchange2Output.setText("0");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && !"".equals(s.toString())) {
            double num;
            // Rate 650, input 100: unswapped gives 100*100/650 = 15.38, swapped gives 100*650/100
            // = 650.00. Input that is no number yet (".") counts as 0.
            double input;
            try {
                input = Double.parseDouble(s.toString());
            } catch (NumberFormatException e) {
                input = 0;
            }
            if(dialog.swapped){
                // 交换后：输入乘以汇率再除以100
                num  = input *dialog. rate / 100.0;
            }else{
                // 未交换：输入乘以100再除以汇率
                num = input * 100.0 / dialog.rate;
            }
            dialog.exchange2Output.setText(DecimalFormats.TWO_DECIMALS.format(num));
        } else {
            dialog.exchange2Output.setText("0");
        }
    }
}
