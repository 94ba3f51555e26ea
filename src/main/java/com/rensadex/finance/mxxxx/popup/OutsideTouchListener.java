/*
 * Dismisses the picture-picker popup when a touch ends above the top of its pop_layout panel.
 */
package com.rensadex.finance.mxxxx.popup;

import android.view.MotionEvent;
import android.view.View;

import com.rensadex.finance.R;

class OutsideTouchListener implements View.OnTouchListener
{
    final PicturePickerPopup popup;

    OutsideTouchListener(PicturePickerPopup popup)
    {
        this.popup = popup;
    }

    public boolean onTouch(View v, MotionEvent event)
        {
            int top = popup.contentView.findViewById(R.id.pop_layout).getTop();
            int y = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                if (y < top)
                {
                    popup.dismiss();
                }
            }
            // Returning true consumes every touch that reaches the content view, so none pass
            // through, including touches inside the panel that no child took.
            return true;
        }
}
