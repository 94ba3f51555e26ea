/*
 * Row click handler for the news list that either opens an item or pages in more items.
 */
package com.rensadex.finance.m1010.fragment;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class NewsItemClickListener2 implements AdapterView.OnItemClickListener{
    final NewsListFragment owner;
    NewsItemClickListener2(NewsListFragment owner){
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (owner.newsList != null) {
                // The bounds check keeps get() from throwing for taps on header or footer rows.
                if (owner.newsList.size() > position && position >= 0) {
                    // 更新已读状态
                    Message msg = owner.handler.obtainMessage();
                    msg.what = 931;
                    msg.obj = owner.newsList.get(position).getNewsID();
                    owner.handler.sendMessage(msg);

                    owner.openDetail(owner.newsList, position);
                } else if (owner.newsList.size() > 0 && owner.newsList.size() == position) {
                    // 加载更多
                    String lastid = owner.newsList.get(owner.newsList.size() - 1).getNewsID();
                    // A non-null exCode selects loadHqNews with the exchange and code fields;
                    // otherwise loadNews uses oid and newsColumn.
                    if(owner.exCode!=null){
                       owner.loadHqNews(owner.exCode, owner.code, owner.newsCode, lastid);
                    } else {
                       owner.loadNews(owner.oid, owner.newsColumn, lastid);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
