/*
 * A currency exchange dialog with an editable amount in one currency and a computed amount in the
 * other. onCreate fills the views from constructor values, applies the starting swap, and then
 * attaches listeners that share its package-private fields. The text watcher recomputes the output
 * from rate and swapped, the swap button exchanges labels and amounts and flips swapped, and
 * confirm broadcasts the current values.
 */
package com.rensadex.finance.a1003.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rensadex.finance.R;

public class ExchangeDialog extends Dialog {
        /**
         * Used to load the swap animation here and, in ConfirmClickListener, to send the result
         * broadcast.
         */
        Context context;
        /**
         * Package-private so the listener classes can read the amount and write the converted
         * result.
         */
        EditText exchange1Input;
        TextView exchange2Output;
        private TextView exchange1Label;
        private TextView exchange2Label;
        private Animation animation;
        /**
         * Initial amount texts, given in unswapped order; only the nine-argument constructor sets
         * them.
         */
        private String exchange2Value;
        private String exchange1Value;
        String code;
        private int layoutId;
        /**
         * Picks the formula in AmountTextWatcher, and SwapClickListener toggles it after each
         * swap.
         */
        boolean swapped;
        private String currency1Name;
        /**
         * Stays 0 unless a constructor taking a rate is used.
         */
        float rate;

        // 切换按钮 取消按钮 完成按钮
        private Button changeButton;
        private Button cancelButton;
        private Button changeAllButton;

        public ExchangeDialog(Context context) {
            super(context);
            this.context = context;
        }

        public ExchangeDialog(Context context, int layoutId) {
            super(context);
            this.context = context;
            this.layoutId = layoutId;
        }

        public ExchangeDialog(Context context, int theme, int layoutId) {
            super(context, theme);
            this.context = context;
            this.layoutId = layoutId;
        }

        public ExchangeDialog(Context context, int theme, int layoutId, String currency1Name) {
            super(context, theme);
            this.context = context;
            this.layoutId = layoutId;
            this.currency1Name = currency1Name;
        }

        public ExchangeDialog(Context context, int theme, int layoutId, String currency1Name, float rate) {
            super(context, theme);
            this.context = context;
            this.layoutId = layoutId;
            this.currency1Name = currency1Name;
            this.rate = rate;
        }

        /**
         * Only constructor that sets the initial amounts, swapped state and code; the others leave
         * them null or false.
         */
        public ExchangeDialog(Context context, int theme, int layoutId, String currency1Name, float rate,
                              String exchange2Value, String exchange1Value, boolean swapped, String code) {
            super(context, theme);
            this.context = context;
            this.layoutId = layoutId;
            this.currency1Name = currency1Name;
            this.rate = rate;
            this.exchange2Value = exchange2Value;
            this.exchange1Value = exchange1Value;
            this.swapped = swapped;
            this.code = code;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(layoutId);
            exchange1Label = (TextView) findViewById(R.id.exchange1);
            exchange2Label = (TextView) findViewById(R.id.exchange2);

            exchange1Input = (EditText) findViewById(R.id.exchange1_num);
            exchange2Output = (TextView) findViewById(R.id.exchange2_num);

            //切换对话框中的币种的按钮
            changeButton = (Button) findViewById(R.id.change);
            //对话框中的取消按钮
            cancelButton = (Button) findViewById(R.id.cancel);
            // 完成按钮 相当于确定按钮
            changeAllButton = (Button) findViewById(R.id.changeall);

            // The first label takes the passed currency name and the second is fixed, both before
            // any swap is applied.
            exchange1Label.setText(currency1Name);
            exchange1Input.setText(exchange1Value);
            exchange1Input.setFocusable(true);
            exchange2Label.setText("人民币");
            exchange2Output.setText(exchange2Value);
            // 切换币种过程中切换按钮添加旋转动画
            animation = AnimationUtils.loadAnimation(context, R.anim.exchange180);
            if (changeButton != null && animation != null) {
                // The change button spins once as the dialog opens, and again at each swap.
                changeButton.startAnimation(animation);
            }

            // 根据swapped来设置对话框的初始状态
            if(swapped)
            {
               // Runs before the text watcher is attached, so moving the given amounts into place
               // does not trigger a recomputation of the output.
               swapCurrencies();
            }

            //设置三个按钮和文本框的响应事件

            //cancel按钮点击事件
            cancelButton.setOnClickListener(new CancelClickListener(this));
            //切换按钮的点击事件
            changeButton.setOnClickListener(new SwapClickListener(this));

            //文本框内容变化监听
            exchange1Input.addTextChangedListener(new AmountTextWatcher(this));

            //完成后的处理功能点  确定按钮
            changeAllButton.setOnClickListener(new ConfirmClickListener(this));
        }


        /**
         * Exchanges the two label texts and the two amount texts through one temporary string; it
         * leaves swapped alone, which callers flip themselves.
         */
        public void swapCurrencies() {
            if (changeButton != null && animation != null) {
                changeButton.startAnimation(animation);
            }

            String currency1Label;
            // 交换两个币种名称和两个数值
            currency1Label = exchange1Label.getText().toString();
            exchange1Label.setText(exchange2Label.getText().toString());
            exchange2Label.setText(currency1Label);
            currency1Label = exchange1Input.getText().toString();
            // Once the watcher is attached, this setText makes it recompute the output from the
            // new input using the not yet flipped swapped value.
            exchange1Input.setText(exchange2Output.getText().toString());
            // This overwrites that result, so after a swap the output shows the former input text
            // rather than a recomputed value.
            exchange2Output.setText(currency1Label);
        }
    }
