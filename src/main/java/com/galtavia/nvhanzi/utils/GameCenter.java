/*
 * A process-wide singleton that keeps the first Context given to getInstance. Later calls ignore
 * their argument. addNotification starts NoticeService only if native reports notices as on, while
 * cancelNotification always stops it.
 */
package com.galtavia.nvhanzi.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 离开游戏时提醒玩家回来：启动或停止 NoticeService。
 */
public class GameCenter {
	private static GameCenter mInstance = null;

	private Context mContext;

	private GameCenter(Context context) {
		mContext = context;
	}

	public static GameCenter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new GameCenter(context);
		}
		return mInstance;
	}

	/**
	 * 返回 getInstance 创建的实例
	 */
	public static GameCenter getInstanceAgain() {
		// Null until getInstance has run once.
		return mInstance;
	}

	/**
	 * 事先通知开关打开时，启动 NoticeService
	 */
	public void addNotification() {
		if (JNIUtil.isOpenNoticeNative()) {
			mContext.startService(new Intent(mContext, NoticeService.class));
		}
	}

	/**
	 * 停止 NoticeService，其 onDestroy 移除通知
	 */
	public void cancelNotification() {
		mContext.stopService(new Intent(mContext, NoticeService.class));
	}
}
