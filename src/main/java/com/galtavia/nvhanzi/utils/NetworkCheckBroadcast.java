/*
 * Tells the native layer whether the device has a network connection each time connectivity
 * changes. init stores the context, a filter for the connectivity-change broadcast and one
 * receiver instance. register and unRegister use those, so init must run first.
 */
package com.galtavia.nvhanzi.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.galtavia.nvhanzi.huawei.R;

/**
 * 检查网络状态的广播接收者 处理: 网络变化时通知native层
 */
public class NetworkCheckBroadcast extends BroadcastReceiver {
	private static final String TAG = "NetworkCheckBroadcast";
	private static final String FILTER_NAME = "android.net.conn.CONNECTIVITY_CHANGE";
	private static IntentFilter myFilter = null;
	/**
	 * The single receiver passed to both register and unRegister, so the system can match the two
	 * calls.
	 */
	private static BroadcastReceiver me = null;

	private static Context mContext;

	/**
	 * 初始化
	 */
	public static void init(Context mAppContext) {
		// 该程序的上下文
		mContext = mAppContext;

		// 新建一个接收网络广播的 Filter
		myFilter = new IntentFilter(FILTER_NAME);

		// 实例化了一个NetworkCheckBroadcast对象
		me = new NetworkCheckBroadcast();
	}

	/**
	 * 注册广播的监听
	 */
	public static void register() {
		mContext.registerReceiver(me, myFilter);
	}

	/**
	 * 注销广播的监听
	 */
	public static void unRegister() {
		mContext.unregisterReceiver(me);
	}

	/**
	 * 重写onReceiver的监听函数
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// 得到联网管理器
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// 获取联网状态的NetworkInfo对象
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

		// 声明一个布尔型的判断网络是否连接的标签
		boolean isConnect = false;
		
		// With no active network, isConnect stays false and no toast is shown.
		if (mNetworkInfo != null) {
			int type = mNetworkInfo.getType();
			// Any connected type other than WiFi, such as mobile data, shows the need-WiFi toast
			// but is still reported as connected when isConnected is true.
			if (ConnectivityManager.TYPE_WIFI != type) {
				showToast(context, context.getString(R.string.need_wifi));
			}
			// 判断网络是否连接
			isConnect = mNetworkInfo.isConnected();
		}
		
		JNIUtil.setNetworkStateNative(isConnect);
				
		Log.d(TAG, "NetworkCheckBroadcast------------- isConnect="
				+ isConnect);
	}

	/**
	 * 输出Toast
	 * 
	 * @param context
	 * @param msg
	 */
	public void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

}
