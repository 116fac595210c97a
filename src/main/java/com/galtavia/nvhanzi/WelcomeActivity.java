/*
 * Splash activity that initialises AssetsManager and runs its verification, then after 2000 ms
 * opens GameAndroid and finishes itself. Leaving the splash early cancels the pending jump, so the
 * game never starts in that case. The other methods supply storage paths and the app version, and
 * show an alert whose button sends the user home and kills the process.
 */
package com.galtavia.nvhanzi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.galtavia.nvhanzi.assets.AssetsManager;
import com.galtavia.nvhanzi.huawei.R;

public class WelcomeActivity extends Activity {
	public static final String NEED_COVER_VERSION_TO_CCUSERDEFAULT_KEY = "needCoverVersionToCCUserDefault";
	private static final String TAG = "WelcomeActivity";
	private static final boolean USE_ASSETS_IN_DATA = false;

	/**
	 * Created with the activity on the main thread, so its runnables run there. onCreate posts the
	 * jump on it and onDestroy clears it.
	 */
	private final Handler handler = new Handler();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Always passes false, so GameAndroid receives
						// needCoverVersionToCCUserDefault as false on this path.
						jumpToTheOne(false);
					}
				}, 2000);
	}

	protected void onDestroy() {
		// 启动页关掉了（如按返回键）就不再打开游戏
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void init(){
		AssetsManager.init(this);
		// AssetsManager.init must precede executeVerify, and both are called before the delayed
		// jump is scheduled.
		AssetsManager.executeVerify();
	}

	protected void endLogo() {}
	
	
	public void jumpToTheOne(boolean needCoverVersionToCCUserDefault) {
		Intent intent = new Intent();
		intent.setClass(this, GameAndroid.class);
		intent.putExtra(NEED_COVER_VERSION_TO_CCUSERDEFAULT_KEY, needCoverVersionToCCUserDefault);
		startActivity(intent);
		// finish removes the splash from the back stack, so Back from the game does not return
		// here.
		finish();
	}
	
	/**
	 * Returns the external storage root with a trailing slash. When storage is not mounted it
	 * returns null; when the path is empty it returns that empty path. Both failure cases also
	 * show the alert, whose button ends the app.
	 */
	public String getSDCardPath() {
		String path = null;
		boolean isSDExist = android.os.Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED);
		if ( isSDExist ) {
			String strValue = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
			if (strValue!=null && strValue.length()!=0) {
				if ( strValue.charAt(strValue.length()-1)!='/' )
					strValue += "/";
				path = strValue;
				Log.d(TAG, "sd path - "+path);
			}	
			else {
				path = strValue;
				showAlertDialog(getString(R.string.sdcard_error));
			}
		}
		else
			showAlertDialog(getString(R.string.sdcard_error));
		
		return path;
	} 
	
	public String getPackagePath() {
		String strPackageName = getApplication().getPackageName();
		Log.d(TAG, strPackageName);
		// Builds the path from the package name, for example package a.b gives /data/data/a.b/.
		return "/data/data/"+strPackageName+"/";
	}
	
	public void showAlertDialog(String msg) {
		new AlertDialog.Builder(this).setTitle("Warning")
				.setCancelable(false)
				.setMessage(msg)
				.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
								stopApp();
							}
						}).create().show();
	}
	
	/**
	 * Brings up the home screen first, then kills this process, so no later lifecycle callbacks of
	 * the activity run.
	 */
	public void stopApp() {
		Intent intent=new Intent (Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}	
	 
	/**
	 * Returns versionName, or "" when it is null or empty or when the lookup throws.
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
}
