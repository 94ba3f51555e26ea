/*
 * Shows one introduction page; its start button launches MainA and finishes this activity, so Back
 * from the main frame does not return here.
 */
package com.rensadex.finance.a1000.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.rensadex.finance.R;
import com.rensadex.finance.app.ui.MainA;

/**
 * First-run guide: one page whose button opens the main frame.
 */
public class A1000IntroductionFA extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1000_introduction_fa);
        findViewById(R.id.btn_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, MainA.class));
        finish();
    }
}
