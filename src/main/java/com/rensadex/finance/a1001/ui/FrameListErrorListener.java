package com.rensadex.finance.a1001.ui;

import android.util.Log;

import com.a.a.s;
import com.a.a.x;

class FrameListErrorListener implements s.a_2
{
    final LogoA owner;

    FrameListErrorListener(LogoA owner)
    {this.owner = owner;}

    @Override
    public void a(x error)
    {
        // Failures are only logged; there is no retry and nothing is shown.
        Log.e("ZXK", error.getMessage(), error);
    }
}
