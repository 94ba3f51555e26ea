package com.rensadex.finance.a1005.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rensadex.finance.app.tools.AppNavigator;
import com.rensadex.finance.a1005.data.TopImgItem;

/**
 * Click handler for one banner page. An href of "#" makes the tap do nothing, target "_self" sends
 * title and href to shareTo, and anything else opens href in an external viewer.
 */
class VerticalItemClickListener implements android.view.View.OnClickListener {
    final Tab_Home2015A.TopImgAdapter adapter;
    final int position;

    VerticalItemClickListener(Tab_Home2015A.TopImgAdapter pa, int p) {
        adapter = pa;
        position = p;
    }

    public void onClick(View view) {
        if (((TopImgItem) adapter.owner.topImgItems.get(position)).getHref().equals("#")) {
            return;
        }
        String url;
        if (((TopImgItem) adapter.owner.topImgItems.get(position)).getTarget().equals("_self")) {
            AppNavigator.shareTo(adapter.owner.getHostActivity(), ((TopImgItem) adapter.owner.topImgItems.get(position)).getTitle(), ((TopImgItem) adapter.owner.topImgItems.get(position)).getHref());

        } else {
            url = ((TopImgItem) adapter.owner.topImgItems.get(position)).getHref();
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            // Throws ActivityNotFoundException if no installed app handles the URI.
            adapter.owner.startActivity(intent);
        }
    }

}
