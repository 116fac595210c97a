package com.galtavia.nvhanzi.utils;

import android.os.Handler;

import com.galtavia.nvhanzi.GameAndroid;

public class JNIUtil {
	private static final String TAG = "JNIUtil";
	
	private static GameAndroid mContext;
	
	public native static void SDKLogout();
	public native static void SDKAccountRelease();
	public native static void SendorderID(String returnCode,String orderID);
	public native static String setHuaweiSDKAppID();
	public native static String setHuaweiSDKcpID();
	public native static String SetHuaweiSDKPublicKey();
	public native static String setHuaweiSDKPrivateKey();
	public native static String SetHuaweiSDKPayID();
	public native static String SetHuaweiSDKPayPrivateKey();
	public native static void gethuaweiTokenken(String Token);
	
	public native static void y1(int x, int y);
	
	protected static void x1(int x) {
		
	}

    /**
     * 事先通知开关
     * @return 事先通知开关（true为开，false为关）
     */
	public static native boolean isOpenNoticeNative();
	
	/**
	 * 移除首次视频
	 */
	public static native void removeFirstVideo();

       /**
        * 移除遮罩
        */
		public native static void removeMask();

	/**
	 * 移除视频遮罩
	 */
	public native static void removeVideoMask();

	/**
	 * 视频播放完成
	 */
	public native static void onVideoCompletionNative();

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public static void init(GameAndroid context) {
		mContext = context;
		setNetworkStateNative(mContext.networkReachability());
	}

	/**
	 * 返回应用版本号
	 * 
	 * @return 版本号
	 */
	protected static String getAppVersionJNI() {
		return mContext.getAppVersion();
	}
	
	/**
	 * 获得设备ID
	 * 
	 * @return 设备ID
	 */
	protected static String getUDIDJNI() {
		return mContext.getUDID();
	}

	/**
 	 * 设置活动指示器
	 * @param isShow 是否显示
	 */
	protected static void setActivityIndicatorVisibilityJNI(final boolean isShow) {
		Handler handler = new Handler(mContext.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				MountViewManager.singleton().setActivityIndicatorVisibility(isShow);
			}
		});
	}

	/**
	 * 打开邮件
	 * 
	 * @param recepter 收件人
	 * @param subject 主题
	 * @param content 内容
	 */
	protected static void openEMailJNI(String recepter, String subject, String content) {
		mContext.openEMail(recepter, subject, content);
	}
	
	/**
	 * 得到SD卡路径
	 * 
	 * @return SD路径
	 */
	protected static String getSDCardPathJNI() {
		return mContext.getSDCardPath();
	}
	
	/**
  	 * 设置当前网络状态
	 * @param isConnected 是否连接
	 */
	public static native void setNetworkStateNative(boolean isConnected);
	
	/**
	 * 验证网络是否可用
	 * @return 网络是否可用
	 */
	protected static boolean networkReachabilityJNI() {
		return mContext.networkReachability();
	}
	
	/**
 	 * 重新创建verify.xml
	 * @param version 版本号
	 */
	protected static void reCreateVerifyXmlJNI(final String version) {
		Handler handler = new Handler(mContext.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				mContext.reCreateVerifyXml(version);
			}
		});
	}
	
	/**
	 * 播放视频
	 */
	protected static void playVideoJNI() {
		Handler handler = new Handler(mContext.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				MountViewManager.singleton().playVideo();
			}
		});
	}
	
	/**
	 * 重置本地存储版本号
	 * 
	 * @param version 版本号
	 */
	public static native void resetVersionInCCUserDefaultNative(String version);
	
	/**
	 * 设置显示游戏维护提示信息
	 * 
	 * @param url http地址
	 * @param x x
	 * @param y y
	 * @param width 宽
	 * @param height 高
	 */
	protected static void showNoticeViewJNI(final String url, final int x, final int y, final int width, final int height) {
		Handler handler = new Handler(mContext.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				MountViewManager.singleton().showNoticeView(url, x, y, width, height);
			}
		});
	}
	
	/**
	 * 关闭游戏维护提示信息
	 */
	protected static void closeNoticeViewJNI() {
		Handler handler = new Handler(mContext.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				MountViewManager.singleton().closeNoticeView();
			}
		});
	}

	/**
 	 * 处理点击
	 * @param x
	 * @param y
     */
	protected static void setClick(float x, float y) {
		System.out.print("[ITEM] setClick x = ");
		System.out.print(x);
		System.out.print("[ITEM] y = ");
		System.out.println(y);
		mContext.onActivityCilck(x, y);
	}

	/**
	 * 过滤字符串的表情图案
	 * @param str
	 * @return
	 */
	protected static String filterEmojiCharJNI(String str) {
		if (str == null) {
			return null;
		}
		return str.replaceAll("[^\\u0000-\\uFFFF]", "");
	}

	/**
	 * 初始化并登录 SDK
	 */
	public static void HuaweiSDKLogin() {
		mContext.HuaweiSDKInit();
	}

    /**
     * 是否登录 SDK 成功
     * @return
     */
    public static boolean isLogin() {
        return GameAndroid.islogin;
    }

	/**
	 * 登出的SDK
	 */
	public static void Logout() {
		mContext.HuaweiSDKLogout();
	}


	/**
	 * SDK 付款
	 * @param price
	 * @param productName
	 * @param requestId
	 * @param extReserved
     */
	public static void HuaweiSDKPay(String price, String productName, String requestId, String extReserved) {
		mContext.pay(price, productName, requestId, extReserved);
	}

	/**
	 * 设置 SDK 登出状态
	 */
	public static void SetSDKLogout() {
		mContext.SetSDKLogout();

	}
	protected static boolean SDKRunlogot(){

		return  GameAndroid.isLogout;
	}


	public static void saveRoleInfo(String levelName, String roleName,
			String serverName, String cropName){
		mContext.saveRoleInfo(levelName, roleName, serverName, cropName);
	}

}
