/*
 * Dismisses the picture-picker popup it was given when clicked; PicturePickerPopup attaches it to
 * the cancel button.
 */
package com.rensadex.finance.mxxxx.popup;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final PicturePickerPopup popup;

    CancelClickListener(PicturePickerPopup popup)
    {
        this.popup = popup;
    }

    public void onClick(View v)
    {
        popup.dismiss();
    }
}
