/*
 * Builds a popup holding take-photo, pick-photo and cancel buttons from popwindow_select_picture.
 * The two photo buttons share the caller's listener, which must tell them apart by view id. Cancel
 * dismisses the popup through CancelClickListener, and OutsideTouchListener dismisses it on a tap
 * above the panel.
 */
package com.rensadex.finance.mxxxx.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.rensadex.finance.R;

public class PicturePickerPopup extends PopupWindow
{
    private Button takePhotoButton;
    private Button pickPhotoButton;
    private Button cancelButton;
    View contentView;

    public PicturePickerPopup(AppCompatActivity activity, View.OnClickListener itemsOnClick)
    {
        super(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popwindow_select_picture, null);
        takePhotoButton = (Button) contentView.findViewById(R.id.btn_take_photo);
        pickPhotoButton = (Button) contentView.findViewById(R.id.btn_pick_photo);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        pickPhotoButton.setOnClickListener(itemsOnClick);
        takePhotoButton.setOnClickListener(itemsOnClick);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key events such as back. The background is black
        // with an alpha of 0xB0 out of 0xFF.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#B0000000")));
        contentView.setOnTouchListener(new OutsideTouchListener(this));
    }
}
