/*
 * Supplies app-widget collection views by handing each onGetViewFactory request a new
 * PriceRemoteViewsFactory, built from the application context and the unchanged intent; onBind
 * simply defers to RemoteViewsService.
 */
package com.rensadex.finance.a1006.services;

import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.widget.RemoteViewsService;

import com.rensadex.finance.a1006.widget.PriceRemoteViewsFactory;

/**
 * 用于向RemoteViewsFactory提供数据集和视图。其中RemoteViewsFactory从它生成PriceRemoteViewsFactory实例
 */
public class WidgetService extends RemoteViewsService {

    /**
     * PriceRemoteViewsFactory getViewFactory : 返回Factory实例
     *
     * @param intent 接收AppWidgetManager的intent
     */
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new PriceRemoteViewsFactory(getApplicationContext(),intent);
    }

    /**{@inheritDoc}*/
    @NonNull
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }
}
