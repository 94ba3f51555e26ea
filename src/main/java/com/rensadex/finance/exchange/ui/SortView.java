/*
 * Vertical index bar that draws a list of labels evenly down its height and maps touches to a
 * label index. setData supplies the labels and triggers a redraw. While a finger moves, each
 * change of index is reported once to the listener and echoed in an optional dialog TextView;
 * lifting the finger clears the highlight and hides the dialog. Until data is set, nothing is
 * drawn and touches go to the default handling.
 */
package com.rensadex.finance.exchange.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rensadex.finance.R;

import java.util.List;

public class SortView extends View {
        private OnTouchingLetterChangedListener listener;
        public List<String> letters;
        /**
         * Default size in pixels, replaced by the first SortView styleable attribute when the
         * layout sets it.
         */
        private int textSize = 30;
        /**
         * -1 means no label is highlighted.
         */
        private int selectedIndex = -1;
        private Paint paint = new Paint();
        private TextView dialog;

        public SortView(Context context) {
                this(context, null);
        }

        public SortView(Context context, AttributeSet attrs) {
                this(context, attrs, 0);
        }

        public SortView(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
                TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SortView);
                // Index 0 is the first attribute declared in the SortView styleable.
                textSize = typedArray.getDimensionPixelSize(0, textSize);
                typedArray.recycle();
        }

        public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
                this.listener = listener;
        }

        public interface OnTouchingLetterChangedListener {
                void onTouchingLetterChanged(int position);
        }

        /**
         * 为SortView设置显示字母的TextView
         */
        public void setDialog(TextView dialog) {
                this.dialog = dialog;
        }

        public void setData(List<String> data) {
                this.letters = data;
                invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                int height = getHeight();
                int width = getWidth();
                if (letters != null) {
                        // Each label gets an equal band: 660 px with 27 labels gives 24 px each,
                        // since integer division drops the remainder.
                        int singleHeight = height / letters.size();
                        for (int i = 0; i < letters.size(); i++) {
                                paint.setColor(getResources().getColor(R.color.a1007onclick));
                            paint.setAntiAlias(true);
                            paint.setTextSize(textSize);
                            if (i == selectedIndex) {
                                    paint.setFakeBoldText(true);
                            }
                            // Centred by subtracting half the measured text width from the middle
                            // of the view.
                            float startX = width / 2 - paint.measureText(letters.get(i)) / 2;
                            // The baseline sits at the bottom of band i, so with 24 px bands label
                            // 2 is drawn at y = 72.
                            canvas.drawText(letters.get(i), startX, singleHeight * i + singleHeight, paint);

                            // Reset clears the bold flag, so only the selected label is bold;
                            // color, size and anti-alias are set again on each pass.
                            paint.reset();
                        }
                }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
                if (letters == null) {
                        return super.dispatchTouchEvent(event);
                }

                int action = event.getAction();
                float y = event.getY();
                int oldIndex = selectedIndex;
                OnTouchingLetterChangedListener listener = SortView.this.listener;
                // Maps the touch to a band: y = 100 in a 660 px bar with 27 labels gives (int)(100
                // / 660 * 27) = 4. A small negative y truncates toward zero and maps to 0; other
                // out-of-range results are ignored below.
                final int newIndex = (int) (y / getHeight() * letters.size());

                switch (action) {
                        case MotionEvent.ACTION_UP:
                                setBackgroundDrawable(new ColorDrawable(0x00000000));
                                // -1 clears the highlight, and it also makes the next touch count
                                // as a change even if it lands on the same label.
                                selectedIndex = -1;
                                invalidate();

                                if (dialog != null) {
                                        dialog.setVisibility(View.GONE);
                                }
                                break;
                        default:
                                // Reports only when the band changes, so sliding within one label
                                // calls the listener once.
                                if (oldIndex != newIndex) {
                                        if (newIndex >= 0 && newIndex < letters.size()) {
                                                if (listener != null) {
                                                        listener.onTouchingLetterChanged(newIndex);
                                                }
                                                if (dialog != null) {
                                                        dialog.setText(letters.get(newIndex));
                                                        dialog.setVisibility(View.VISIBLE);
                                                }
                                                selectedIndex = newIndex;
                                                invalidate();
                                        }
                                }
                                break;
                }
                // Consumes every event while labels are set, so this view receives the whole
                // gesture.
                return true;
        }
}
