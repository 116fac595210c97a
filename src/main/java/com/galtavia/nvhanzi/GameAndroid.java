/*
 * Hosts the Cocos2d-x game activity and exposes public helpers: toasts, dialogs, device and
 * storage info, clipboard, email, local notifications, video playback, SDK login, role upload and
 * payment. onCreate stores the activity in the static s_Instance, and the static helpers, SDK
 * callbacks and runnables all go through it, so none of them may run before onCreate. Login state
 * lives in the static flags: the user-info callback from HuaweiSDKInit sets islogin, onResume
 * reads it to show the floating buoy window, and HuaweiSDKLogout clears it. A payment flows from
 * pay through a signed parameter map to MobileSecurePayHelper, and the result comes back in
 * payHandler.
 */
package com.galtavia.nvhanzi;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.huawei.pay.plugin.IHuaweiPay;
import com.android.huawei.pay.plugin.IPayHandler;
import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;
import com.dataeye.DCAgent;
import com.excelliance.kxqp.sdk.GameSdk;
import com.excelliance.kxqp.sdk.IQueryUpdateCallback;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.opensdk.OpenSDK;
import com.galtavia.nvhanzi.PlayVideo.VideoActivity;
import com.galtavia.nvhanzi.assets.AssetsManager;
import com.galtavia.nvhanzi.huawei.R;
import com.galtavia.nvhanzi.utils.GameCenter;
import com.galtavia.nvhanzi.utils.JNIUtil;
import com.galtavia.nvhanzi.utils.MountViewManager;
import com.galtavia.nvhanzi.utils.NetworkCheckBroadcast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameAndroid extends Cocos2dxActivity {
    /**
     * Assigned in onCreate to the most recently created instance. Every static method and SDK
     * callback here dereferences it, so they all require onCreate to have run.
     */
    public static GameAndroid s_Instance = null;
    /**
     * Becomes true only when the SDK init callback reports loginStatus "1". It is cleared by a
     * null user-info map and by HuaweiSDKLogout.
     */
    public static boolean islogin = false;
    /**
     * Set to true by HuaweiSDKLogout and reset to false by SetSDKLogout.
     */
    public static boolean isLogout = false;
    /**
     * Records the requestId of the most recent pay call, overwritten on each call.
     */
    private static String orderID;

    /**
     * Built once in onCreate and reused by every playVideo call to open VideoActivity.
     */
    public static Intent s_PlayViewIntent;
    static {
        // Runs when the class is initialised, so the native library is loaded before onCreate or
        // any other method can run.
        System.loadLibrary("game");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI and initOthers run before s_Instance is assigned, so they use this directly
        // rather than the static.
        initUI();
        initOthers();
        s_Instance=this;

        s_PlayViewIntent = new Intent(this, VideoActivity.class);

        /*DCAgent start*/
        DCAgent.setDebugMode(false);
        DCAgent.setReportMode(2);

        /**
         * Excellance SDK更新
         */
        IQueryUpdateCallback callBack = new IQueryUpdateCallback() {
            @Override
            public void onUpdateResult(int ret) {
                Log.d("MainActivity", "onResume result=" + ret);
            }
        };
        // The update query's result code is only logged; the game starts regardless of it.
        GameSdk.queryUpdate(this, callBack);
    }

    /**
     * Order matters: the context and the parent content FrameLayout are handed to MountViewManager
     * before its progress bar and video view are initialised.
     */
    private void initUI() {
        MountViewManager.singleton().setContext(this);
        MountViewManager.singleton().setParentView((FrameLayout) findViewById(android.R.id.content));
        MountViewManager.singleton().initProgressBar();
        MountViewManager.singleton().initVideoView();
    }

    public void initOthers(){
        // Keeps the screen on for as long as this window is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        JNIUtil.init(this);
        ClipBoardInterface.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The buoy window is re-shown only after a login has been reported. Before the SDK
        // callback sets islogin, this step is skipped.
        if(islogin){
            BuoyOpenSDK.getIntance().showSmallWindow(s_Instance);
        }
        // The network receiver is registered here and unregistered in onPause, so it listens only
        // while the activity is in the foreground.
        NetworkCheckBroadcast.init(this);
        NetworkCheckBroadcast.register();

        DCAgent.onResume(this);
        // The GameCenter notification is cancelled on every resume and added again on every pause.
        GameCenter.getInstance(this).cancelNotification();
        MountViewManager.singleton().resumeVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Both buoy windows are hidden on every pause, whether or not a login happened.
        BuoyOpenSDK.getIntance().hideSmallWindow(s_Instance);
        BuoyOpenSDK.getIntance().hideBigWindow(s_Instance);
        NetworkCheckBroadcast.unRegister();
        DCAgent.onPause(this);
        GameCenter.getInstanceAgain().addNotification();
        MountViewManager.singleton().pauseVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ends the SDK session whenever the activity is destroyed.
        s_Instance.HuaweiSDKLogout();
    }


    /**
     * Safe to call from any thread because the toast is posted to the main looper. Each call
     * creates its own Handler.
     */
    public void showToast(final String msg) {
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                Toast.makeText(GameAndroid.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Posts a non-cancelable dialog to the main thread. Its single button only dismisses it.
     */
    public void showAlertDialog(final String title,final String msg) {
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                new AlertDialog.Builder(GameAndroid.this)
                    .setTitle(title)
                    .setCancelable(false)
                    .setMessage(msg)
                    .setPositiveButton(getString(R.string.yes),
                            new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int whichButton)
                        {}
                    }).create().show();
            }
        });
    }

    /**
     * Returns the manifest versionName, or "" when it is null or empty or when the package lookup
     * throws.
     */
    public String getAppVersion(){
        String versionString = "";

        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionString = pi.versionName;
            if (versionString != null && versionString.length() > 0) {
                return versionString;
            } else {
                versionString = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionString;
    }

    /**
     * Prefers the telephony device ID and falls back to Settings.Secure.ANDROID_ID when that is
     * null or empty.
     */
    public String getUDID(){
        TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        String devicesID = mTelephony.getDeviceId();
        if (devicesID==null || devicesID.length()==0) {
            devicesID = Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }

        return devicesID;
    }

    /**
     * Replaces the primary clip with strCode as plain text that has no label.
     */
    public void SetCopyTextContents(String strCode) {
        ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null, strCode));
    }

    /**
     * Opens a chooser over the apps that handle ACTION_SEND with text/plain, with one recipient, a
     * subject and a body. If no activity can start, the exception is caught and a toast reports
     * the error instead.
     */
    public void openEMail(String recepter,String subject,String content){
        try {
            Intent email = new Intent(android.content.Intent.ACTION_SEND);

            email.setType("text/plain");
            email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{recepter});
            email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            email.putExtra(android.content.Intent.EXTRA_TEXT, content);
            startActivity(Intent.createChooser(email, getString(R.string.choose_email_app)));
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
            showToast(getString(R.string.send_email_error));
        }
    }

    /**
     * Resets isLogout and finishes the activity held in s_Instance, which is not necessarily the
     * receiver of the call.
     */
    public void SetSDKLogout(){
        isLogout = false;
        s_Instance.finish();
    }

    /**
     * Returns whether the active network is connected. A non-Wi-Fi network still counts as
     * reachable, but it shows the need_wifi toast on every call. With no active network the method
     * returns false and shows no toast.
     */
    public boolean networkReachability(){
        ConnectivityManager connectivityManager =
                             (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = connectivityManager.getActiveNetworkInfo();

        if (nInfo != null) {
            if(ConnectivityManager.TYPE_WIFI != nInfo.getType())
                showToast(getString(R.string.need_wifi));
            return nInfo.isConnected();
        }

        return false;
    }

    public void reCreateVerifyXml(String version){
        AssetsManager.reCreateVerifyXml(version);
    }

    /**
     * Returns the external storage root with a trailing slash, for example /sdcard becomes
     * /sdcard/. It returns "" when the medium is not mounted or the path is empty.
     */
    public String getSDCardPath(){
        String path = "";

        boolean isSDExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if ( isSDExist ) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (path==null || path.length() == 0)
                path = "";
            else {
                if ( path.charAt(path.length()-1)!='/' )
                    path += "/";
                Log.d("GameAndroid", "sd path - " + path);
            }
        }

        return path;
    }

    /**
     * Schedules a local notification by starting LocalNotificationIntentService from the UI thread
     * with the title, body, the nSecond value and the id. TYPE_KEY is always TYPE_NOTIFY, while
     * the caller's type travels under NOTIFY_KEY.
     */
    public static void addLocalNotification(final String strTitle,final String strBody,final int nSecond,final int type) {
        s_Instance.runOnUiThread(new Runnable() {
            public void run() {
                Intent service = new Intent(s_Instance, LocalNotificationIntentService.class);

                service.putExtra(LocalNotificationReceiver.TYPE_KEY, LocalNotificationReceiver.TYPE_NOTIFY);
                service.putExtra(LocalNotificationReceiver.TITLE_KEY, strTitle);
                service.putExtra(LocalNotificationReceiver.BODY_KEY,strBody);
                service.putExtra(LocalNotificationReceiver.TIME_KEY,nSecond);
                service.putExtra(LocalNotificationReceiver.NOTIFY_KEY, type);

                s_Instance.startService(service);
            }
        });
    }

    /**
     * Cancels by id. LocalNotificationReceiver posts with the NOTIFY_KEY value as its id, so
     * passing the same type here removes that notification.
     */
    public static void removeLocalNotification(int type) {
        NotificationManager NM = (NotificationManager) s_Instance.getSystemService(NOTIFICATION_SERVICE);
        NM.cancel(type);
    }

    // Simulates a tap at (x, y) by dispatching a down and an up event
    public void onActivityCilck(float x, float y){
        System.out.println("[ITEM] onActivityCilck ");
        // Each event gets an eventTime 100 ms after its own downTime. The up event takes fresh
        // timestamps rather than reusing the down event's.
        long downTime = System.currentTimeMillis();
        long eventTime = System.currentTimeMillis() + 100;
        int metaState = 0;
        MotionEvent eventDown = MotionEvent.obtain(downTime, eventTime,
            MotionEvent.ACTION_DOWN, x, y, metaState);
        dispatchTouchEvent(eventDown);

        long downTime1 = System.currentTimeMillis();
        long eventTime1 = System.currentTimeMillis() + 100;
        MotionEvent eventUp = MotionEvent.obtain(downTime1, eventTime1,
            MotionEvent.ACTION_UP, x, y, metaState);
        dispatchTouchEvent(eventUp);

        // Both events are recycled only after both dispatches return, and must not be used
        // afterwards.
        eventDown.recycle();
        eventUp.recycle();
    }

    /**
     * Initialises OpenSDK on the UI thread with the app ID, cp ID and private key from JNIUtil,
     * and calls OpenSDK.start only when init returns 0. The UserInfo callback decides the login
     * state: a null map means init failed and clears islogin, and loginStatus "1" sets it. Any
     * other status leaves islogin as it was.
     */
    public void HuaweiSDKInit(){
        s_Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int retCode = OpenSDK.init(s_Instance, JNIUtil.setHuaweiSDKAppID(),
                        JNIUtil.setHuaweiSDKcpID(), JNIUtil.setHuaweiSDKPrivateKey(),
                        new UserInfo() {
                            @Override
                            public void dealUserInfo(HashMap<String, String> userInfoMap) {
                                if (userInfoMap == null) {
                                    // 值为null，初始化失败
                                    islogin = false;
                                } else if ("1".equals(userInfoMap.get("loginStatus"))) {
                                    // 初始化成功，且已登录
                                    islogin = true;
                                    String token = userInfoMap.get("accesstoken");
                                    String tokenencode = "";
                                    Log.d("HuaweiSDKInit", "HuaweiSDKInit Token received");
                                    try {
                                        // The token is URL-encoded and any + is then rewritten as
                                        // %2B. Since URLEncoder turns spaces into +, spaces also
                                        // end up as %2B. For example, "a b+c" encodes to "a+b%2Bc"
                                        // and then becomes "a%2Bb%2Bc". If encoding throws, the
                                        // empty default is what gets passed on.
                                        tokenencode = URLEncoder.encode(token,"utf-8");
                                        tokenencode = tokenencode.replace("+","%2B");
                                    } catch (UnsupportedEncodingException e) {
                                        Log.d("printStackTrace","HuaweiSDKInit token =" );
                                        e.printStackTrace();
                                    }
                                    JNIUtil.gethuaweiTokenken(tokenencode);
                                    Log.d("HuaweiSDKInit", "HuaweiSDKInit token passed on");
                                    // After a successful login the buoy window is shown
                                    // immediately, not only on the next onResume.
                                    BuoyOpenSDK.getIntance().showSmallWindow(s_Instance);
                                }

                            }
                        });
                DebugConfig.d("GameAndroid", "OpenSDK init retCode is:" + retCode);
                if (retCode == 0) {
                    OpenSDK.start();
                }
            }
        });

    }
    /**
     * 请求参数：金额、商品名、SDK订单ID、商品描述、扩展信息，各参数的描述参见 {@link PayParams}
     * @param price
     *            约定金额
     * @param productName
     *            商品名称
     * @param requestId
     *            SDK订单ID
     * @param extReserved
     *            用户扩展信息
     */
    public void pay(final String price,final String productName,final String requestId,final String extReserved ) {
        // requestId is stored before the UI-thread work. Building the maps, signing and the SDK
        // call all happen later on the UI thread.
        GameAndroid.orderID = requestId;
        Log.d("pay", "pay price = " + price + "extReserved = " + extReserved);
        Log.d("pay", "pay JNIUtil.setHuaweiSDKAppID() = " + JNIUtil.setHuaweiSDKAppID());
        Log.d("pay", "pay JNIUtil.SetHuaweiSDKPayID() = " + JNIUtil.SetHuaweiSDKPayID());
        s_Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 构造支付请求参数列表
                Map<String, String> payParams = new HashMap<String, String>();
                // 用户ID
                payParams.put(PayParams.USER_ID,
                        JNIUtil.setHuaweiSDKcpID());
                // 商品计价用户货币应用ID
                payParams.put(PayParams.APPLICATION_ID,
                        JNIUtil.setHuaweiSDKAppID());
                // 约定货币金额
                payParams.put(PayParams.AMOUNT, price);
                // 商品名
                payParams.put(PayParams.PRODUCT_NAME, productName);
                // 商品描述
                payParams.put(PayParams.PRODUCT_DESC, productName);
                // SP定单号
                payParams.put(PayParams.REQUEST_ID, requestId);

                // payParams holds only the signed fields: user ID, app ID, amount, name,
                // description (the product name again) and requestId. getSignData turns them into
                // the string that Rsa.sign signs with the pay key from JNIUtil. payInfo repeats
                // those fields and adds unsigned ones plus the signature, so the shared fields in
                // both maps must stay identical or the signature will not match.
                String noSign = HuaweiPayUtil.getSignData(payParams);
                DebugConfig.d("startPay", "签名参数noSign：" + noSign);
                String sign = Rsa.sign(noSign, JNIUtil.SetHuaweiSDKPayPrivateKey());
                DebugConfig.d("startPay", "签名： " + sign);

                Map<String, Object> payInfo = new HashMap<String, Object>();
                // 订单总金额
                payInfo.put(PayParams.AMOUNT, price);
                // 商品名
                payInfo.put(PayParams.PRODUCT_NAME, productName);
                // SP定单号
                payInfo.put(PayParams.REQUEST_ID, requestId);
                // 商品描述
                payInfo.put(PayParams.PRODUCT_DESC, productName);
                // 用户名称,展示使用
                payInfo.put(PayParams.USER_NAME, "示例工作室");
                // 商品计价用户货币应用ID
                payInfo.put(PayParams.APPLICATION_ID, JNIUtil.setHuaweiSDKAppID());
                // 用户ID
                payInfo.put(PayParams.USER_ID, JNIUtil.setHuaweiSDKcpID());
                // 透传数据
                payInfo.put(PayParams.EXTRESERVED, extReserved);
                // 签名值
                payInfo.put(PayParams.SIGN, sign);
                // 服务目录渠道
                payInfo.put(PayParams.SERVICE_CATALOG, "X6");
                // 是否显示日志
                payInfo.put(PayParams.SHOW_LOG, true);
                // 横竖屏
                payInfo.put(PayParams.SCREENT_ORIENT, 2);

                DebugConfig.d("startPay", "支付请求参数 : " + payInfo.toString());
                // startPay returns without the result, which arrives later in payHandler.onFinish.
                IHuaweiPay payHelper = new MobileSecurePayHelper();
                payHelper.startPay(s_Instance, payInfo, payHandler);

            }
        });
    }

    /**
     * 支付请求参数，参见{@link #pay(String, String, String, String)}方法中的payParams参数
     *
     */
    public interface PayParams {
        /**
         * SDK分配的CPID
         */
        String USER_ID = "userID";

        /**
         * SDK分配的ApplicationID
         */
        String APPLICATION_ID = "applicationID";

        /**
         * 展示使用
         */
        String USER_NAME = "userName";

        /**
         * 商品名称
         */
        String PRODUCT_NAME = "productName";

        /**
         * 商品描述
         */
        String PRODUCT_DESC = "productDesc";

        /**
         * 约定货币金额
         */
        String AMOUNT = "amount";

        /**
         * SP定单号
         */
        String REQUEST_ID = "requestId";

        /**
         * 透传数据
         */
        String EXTRESERVED = "extReserved";

        /**
         * 签名值
         */
        String SIGN = "sign";

        /**
         * 服务目录渠道
         */
        String SERVICE_CATALOG = "serviceCatalog";

        /**
         * 回调地址，支付结果通知地址
         */
        String NOTIFY_URL = "notifyUrl";

        /**
         * SDK渠道
         */
        String SDK_CHANNEL = "sdkChannel";

        /**
         * 移动支付版本号
         */
        String URL_VER = "urlver";

        /**
         * 是否显示日志，true：显示日志；false：不显示日志
         */
        String SHOW_LOG = "showLog";

        /**
         *  横竖屏
         */
        String SCREENT_ORIENT = "screentOrient";
    }
    /**
     * Receives the payment result. Success needs both returnCode "0" and errMsg "success"; only
     * then is the mask removed and the returned orderID sent to JNIUtil with status "0".
     * returnCode "0" with any other errMsg is only logged. returnCode "30002" shows a timeout
     * message, and every other code shows the generic failure text. A toast shows the result in
     * every case.
     */
    private IPayHandler payHandler = new IPayHandler() {
        @Override
        public void onFinish(Map<String, String> payResp) {
            DebugConfig.d("GameAndroid", "支付结束：payResp= " + payResp);
            String result = "支付未成功！";
            DebugConfig.d("GameAndroid", "支付结束，返回码： returnCode=" + payResp.get("returnCode"));
            if ("0".equals(payResp.get("returnCode"))) {
                if ("success".equals(payResp.get("errMsg"))) {
                    result = "支付成功！";
                    JNIUtil.removeMask();
                    Log.d("PayParameters.orderID", "PayParameters.orderID = " + payResp.get("orderID"));
                    JNIUtil.SendorderID("0",payResp.get("orderID"));

                } else{
                    DebugConfig.d("GameAndroid", "支付失败 errMsg= " + payResp.get("errMsg"));
                }
            } else {
                if ("30002".equals(payResp
                        .get("returnCode"))) {
                    result = "支付结果查询超时！";
                }
            }
            DebugConfig.d("GameAndroid", " 支付结果 result = " + result);
            Toast.makeText(GameAndroid.s_Instance, result, Toast.LENGTH_SHORT).show();
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss-SSS", Locale.US);
            Date date = new Date();
            dateFormat.format(date);
        }
    };

    /**
     * Clears login state and hides both buoy windows every time. OpenHwID and BuoyOpenSDK
     * resources are released only when this activity is the root of its task.
     */
    public  void HuaweiSDKLogout(){
        islogin = false;
        isLogout = true;
        BuoyOpenSDK.getIntance().hideSmallWindow(s_Instance);
        BuoyOpenSDK.getIntance().hideBigWindow(s_Instance);
        if(isTaskRoot()) {
            OpenHwID.releaseResouce();
            BuoyOpenSDK.getIntance().destroy(this);//退出登录，回收相关资源
        }
    }

    /**
     * 上传角色信息
     *
     * @param gameRank
     *            角色等级
     * @param gameRole
     *            角色名称
     * @param gameArea
     *            游戏区
     * @param gameSociaty
     *            角色公会
     */
    public void saveRoleInfo(String gameRank, String gameRole, String gameArea, String gameSociaty) {
        // Packs the four role fields under fixed keys and hands the map to BuoyOpenSDK together
        // with s_Instance.
        HashMap<String,String> roleInfo = new HashMap<String,String>();
        // 角色等级
        roleInfo.put("gameRank", gameRank);
        // 角色名称
        roleInfo.put("gameRole", gameRole);
        // 游戏区
        roleInfo.put("gameArea", gameArea);
        // 角色公会
        roleInfo.put("gameSociaty", gameSociaty);
        BuoyOpenSDK.getIntance().saveRoleInfo(roleInfo, s_Instance);
    }

    /**
     * Requires onCreate to have run, since both s_Instance and s_PlayViewIntent are set there.
     */
    public static void playVideo() {
        s_Instance.startActivity(s_PlayViewIntent);
    }
}
