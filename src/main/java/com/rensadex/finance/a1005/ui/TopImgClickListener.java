/*
 * Handles a tap on one banner page of Tab_Home2015A's TopImgAdapter. On every click it looks up
 * the item at the stored position in the owner's topImgItems, so it acts on whatever list the
 * owner holds at tap time.
 */
package com.rensadex.finance.a1005.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rensadex.finance.app.tools.AppNavigator;

/**
 * Click handler for one banner page. An href of "#" makes the tap do nothing, target "_self" sends
 * title and href to shareTo, and anything else opens href in an external viewer.
 */
class TopImgClickListener implements android.view.View.OnClickListener {
    final Tab_Home2015A.TopImgAdapter adapter;
    /**
     * Index into the owner's topImgItems, read on each tap; it must still be in range then, or get
     * throws.
     */
    final int position;

    TopImgClickListener(Tab_Home2015A.TopImgAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        if (adapter.owner.topImgItems.get(position).getHref().equals("#")) {
            return;
        }
        String url;
        if (adapter.owner.topImgItems.get(position).getTarget().equals("_self")) {
            AppNavigator.shareTo(adapter.owner.getHostActivity(), adapter.owner.topImgItems.get(position).getTitle(), adapter.owner.topImgItems.get(position).getHref());

        } else {
            url = adapter.owner.topImgItems.get(position).getHref();
            // The action string equals Intent.ACTION_VIEW, so the system chooses an app by the
            // URI's scheme.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            // Throws ActivityNotFoundException if no installed app handles the URI.
            adapter.owner.startActivity(intent);
        }
    }

}
