/*
 * Replaces only the loading step of NewsListFragment. It takes cid from the fragment arguments,
 * and NewsLoadCallback handles the reply as it does for the parent's lists.
 */
package com.rensadex.finance.m1010.fragment;

import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.network.ApiClient;

/**
 * The full news list of a quote column (RssNewsA with "cid"): the pages of the column come from
 * the news server's column news, and are shown, paged and opened as NewsListFragment does.
 */
public class NewsYbFragment extends NewsListFragment {

    /**
     * cursorid "0" requests the first page; later pages pass the last item's news ID.
     */
    @Override
    void loadNews(String oid, String column, String cursorid) {
        showLoading();
        String cid = getArguments().getString("cid");
        String time = TimeUtils.currentUnixTime(getActivity());
        // The signature covers oid, cid, cursorid and time concatenated in that order, the same
        // values sent as parameters; a missing cid argument becomes the text "null" inside it.
        ApiClient.getInstance().getHQNews_yb("YOUR_API_KEY", oid, cid, cursorid, time,
                TimeUtils.signKey(oid + cid + cursorid + time), new NewsLoadCallback(this));
    }
}
