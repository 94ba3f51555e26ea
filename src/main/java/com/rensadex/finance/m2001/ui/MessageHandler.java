package com.rensadex.finance.m2001.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.rensadex.finance.m2001.data.KGameData;

/**
 * The game's steps on the UI thread: 902 the K-line has loaded, 292 a bar was played (obj), 293
 * the play paused, 294 the last bar was played.
 */
class MessageHandler extends Handler {
	private final M2001KGameA activity;

	MessageHandler(M2001KGameA activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 902:
			activity.finished = false;
			activity.klineView.start(activity.records);
			break;
		case 292:
			KGameData data = (KGameData) msg.obj;
			activity.currentPrice = Float.parseFloat(data.getPrice());
			if (activity.positionType != 0)
				activity.refreshProfit();
			break;
		case 293:
			Toast.makeText(activity, "已暂停，点击K线继续", Toast.LENGTH_SHORT).show();
			break;
		case 294:
			// 结束时平仓
			if (activity.positionType != 0)
				activity.closePosition();
			activity.showResultDialog();
			activity.submitRecord();
			activity.finished = true;
			break;
		}
	}
}
