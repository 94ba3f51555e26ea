/*
 * Runs the advert screen from messages posted on StartAdvertA's handler: 925 calls goNext, 950
 * loads the cached image file into the advert view, and 951 ticks the countdown once a second.
 */
package com.rensadex.finance.a1001.ui;

import android.os.Handler;
import android.os.Message;

import com.rensadex.finance.app.tools.AppUtils;

class AdvertHandler extends Handler {
	final StartAdvertA owner;

	AdvertHandler(StartAdvertA owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// 进入下一页
			case 925:
				owner.goNext();
				break;
			// 显示本地广告图片
			case 950:
                owner.advertBitmap = AppUtils.loadBitmap(owner.advertImageFile);
				if (owner.advertBitmap != null) {
					owner.logoView.setImageBitmap(owner.advertBitmap);
				} else {
					owner.handler.sendEmptyMessage(925);
				}
				break;
			// 广告倒计时
			case 951:
				// With a stored time of 3, the value goes 3 to 2, then 2 to 1, and then 1 sends
				// 925, so about two seconds pass; 0 goes on at once.
				if (owner.remainingSeconds > 0) {
					if (owner.remainingSeconds == 1) {
						owner.handler.sendEmptyMessage(925);
					} else {
						--owner.remainingSeconds;
						owner.handler.sendEmptyMessageDelayed(
								951, 1000);
					}

				} else {
					owner.handler.sendEmptyMessage(925);
				}
				break;
			default:
				break;
		}
	}
}
