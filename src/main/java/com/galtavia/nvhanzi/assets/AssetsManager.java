/*
 * Keeps verify.xml in the app's files directory in step with the version that WelcomeActivity
 * reports. The file is rewritten whenever its full text differs from what verifyXml would produce
 * or cannot be read. init must run first, because every method uses the stored activity.
 */
package com.galtavia.nvhanzi.assets;

import android.util.Log;

import com.galtavia.nvhanzi.WelcomeActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 资源版本校验：应用 files 目录下的 verify.xml 记录游戏资源的版本。
 */
public class AssetsManager {
	private static final String TAG = "AssetsManager";
	public static final String VERIFY_XML = "verify.xml";

	private static WelcomeActivity mContext;

	public static void init(WelcomeActivity context) {
		mContext = context;
	}

	/**
	 * verify.xml 不存在或记录的不是当前版本时，按当前版本重写
	 */
	public static void executeVerify() {
		String version = mContext.getAppVersion();
		File file = new File(mContext.getFilesDir(), VERIFY_XML);
		// A missing file has length 0, which gives an empty buffer; opening it then throws, and
		// the file is rewritten.
		byte[] data = new byte[(int) file.length()];
		try (FileInputStream in = new FileInputStream(file)) {
			// A match needs one read that fills the whole buffer and a byte-for-byte equal text. A
			// short read or any whitespace change forces a rewrite.
			if (in.read(data) == data.length && new String(data, StandardCharsets.UTF_8).equals(verifyXml(version))) {
				return;
			}
		} catch (IOException e) {
			Log.d(TAG, VERIFY_XML + " 不存在或不可读：" + e.getMessage());
		}
		reCreateVerifyXml(version);
	}

	/**
	 * 重新创建verify.xml
	 * @param version 版本号
	 */
	public static void reCreateVerifyXml(String version) {
		try (FileOutputStream out = new FileOutputStream(new File(mContext.getFilesDir(), VERIFY_XML))) {
			// Replaces any existing content; a failed write is only logged, so the old file may
			// remain.
			out.write(verifyXml(version).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			Log.e(TAG, "write " + VERIFY_XML, e);
		}
	}

	private static String verifyXml(String version) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<verify version=\"" + version + "\"/>\n";
	}
}
