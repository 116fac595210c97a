/*
 * Tests the Huawei account, floating buoy and payment paths through JNIUtil. The SDK classes on
 * the classpath log each call under their own tag, and the tests check call order from those logs
 * and the game log. MobileSecurePayHelper.setAnswer chooses the result of the next payment.
 */
package com.galtavia.nvhanzi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.galtavia.nvhanzi.GameAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuaweiTest extends GameHost {

	/** 用 native 层的 ID 登录，URL 编码的 token 交给 native，浮标随游戏恢复显示、暂停隐藏 */
	@Test
	public void signIn() {
		JNIUtil.HuaweiSDKLogin();
		assertTrue(JNIUtil.isLogin());
		List<String> log = gameLog();
		assertTrue(log.containsAll(Arrays.asList("setHuaweiSDKAppID", "setHuaweiSDKcpID", "setHuaweiSDKPrivateKey")));
		// The token sent to native is URL-encoded: + becomes %2B, / becomes %2F and = becomes %3D.
		assertEquals("gethuaweiTokenken(10000001%2B900000000000000001%2Ftoken%3D)", log.get(log.size() - 1));
		assertEquals(Arrays.asList("showSmallWindow"), logOf("BuoyOpenSDK"));

		// Pausing hides both windows and resuming shows the small one again, adding three entries
		// in that order.
		controller.pause();
		controller.resume();
		assertEquals(Arrays.asList("showSmallWindow", "hideSmallWindow", "hideBigWindow", "showSmallWindow"), logOf("BuoyOpenSDK"));
	}

	/** 登出隐藏浮标并释放 SDK；SetSDKLogout 关闭游戏；SDKRunlogot 说明是否登出过；关闭游戏即登出 */
	@Test
	public void logout() {
		JNIUtil.HuaweiSDKLogin();
		// False before any logout. Logout then clears the login flag, sets this one, hides and
		// destroys the buoy and calls releaseResouce once.
		assertFalse(JNIUtil.SDKRunlogot());
		JNIUtil.Logout();
		assertFalse(JNIUtil.isLogin());
		assertTrue(JNIUtil.SDKRunlogot());
		assertEquals(Arrays.asList("showSmallWindow", "hideSmallWindow", "hideBigWindow", "destroy"), logOf("BuoyOpenSDK"));
		assertEquals(Arrays.asList("releaseResouce"), logOf("OpenHwID"));

		// SetSDKLogout finishes the game and clears the logout flag. Destroying the activity logs
		// out again, so the flag is set and releaseResouce appears a second time.
		JNIUtil.SetSDKLogout();
		assertTrue(game.isFinishing());
		assertFalse(JNIUtil.SDKRunlogot());
		controller.pause().stop().destroy();
		assertTrue(JNIUtil.SDKRunlogot());
		assertEquals(2, logOf("OpenHwID").size());
	}

	/** 切换帐号广播的值为 1 时登出、提示并以 from=changeuserinfo 重开游戏；其他值什么也不做 */
	@Test
	public void accountSwitch() {
		// A value other than 1 starts nothing and does not log out.
		changeUser(2);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(gameLog().contains("SDKLogout"));

		changeUser(1);
		assertTrue(gameLog().containsAll(Arrays.asList("SDKLogout", "SDKAccountRelease")));
		assertTrue(JNIUtil.SDKRunlogot());
		assertEquals("即将跳转到首页", ShadowToast.getTextOfLatestToast());
		Intent reopen = shadowOf(app).getNextStartedActivity();
		assertEquals(GameAndroid.class.getName(), reopen.getComponent().getClassName());
		assertEquals("changeuserinfo", reopen.getStringExtra("from"));
		// Checked as a bit mask, so other flags on the intent do not matter.
		assertTrue((reopen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	private void changeUser(int value) {
		Bundle extra = new Bundle();
		extra.putInt("gamebox_changeUserLogin", value);
		// The value travels inside a Bundle under gamebox_extra_data rather than as a direct
		// extra. The looper is drained so the receiver runs before the checks.
		app.sendBroadcast(new Intent("com.huawei.gamebox.changeUserLogin").putExtra("gamebox_extra_data", extra));
		ShadowLooper.idleMainLooper();
	}

	/** 用 native 层的支付私钥签名；默认未支付；支付成功时通知 native；30002 为查询超时 */
	@Test
	public void pay() throws Exception {
		JNIUtil.HuaweiSDKPay("6.00", "60钻石", "req-1", "ext");
		// With no answer set, the payment reports failure and native is never told to remove its
		// mask.
		assertEquals("支付未成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(gameLog().contains("removeMask"));
		// The startPay log holds the unsigned string first and the signature second. Parameters
		// appear in key order, joined by &.
		String noSign = logOf("startPay").get(0).replace("签名参数noSign：", "");
		assertEquals("amount=6.00&applicationID=10000001&productDesc=60钻石&productName=60钻石&requestId=req-1"
				+ "&userID=900000000000000001", noSign);
		// The signature is verified with the public key from native over exactly that string in
		// UTF-8, so it must come from the matching private key.
		Signature verifier = Signature.getInstance("SHA256withRSA");
		verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.getDecoder().decode(JNIUtil.SetHuaweiSDKPublicKey()))));
		verifier.update(noSign.getBytes(StandardCharsets.UTF_8));
		assertTrue(verifier.verify(Base64.getDecoder().decode(logOf("startPay").get(1).replace("签名： ", ""))));

		// The answer covers one payment only. On success, order ID order-<requestId> reaches
		// native right after removeMask.
		MobileSecurePayHelper.setAnswer("0", "success");
		JNIUtil.HuaweiSDKPay("30.00", "300钻石", "req-2", "ext");
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
		List<String> log = gameLog();
		assertEquals(Arrays.asList("removeMask", "SendorderID(0, order-req-2)"), log.subList(log.size() - 2, log.size()));

		// Return code 30002 maps to the query-timeout toast.
		MobileSecurePayHelper.setAnswer("30002", "timeout");
		JNIUtil.HuaweiSDKPay("30.00", "300钻石", "req-3", "ext");
		assertEquals("支付结果查询超时！", ShadowToast.getTextOfLatestToast());
	}

	/** 角色信息交给浮标 */
	@Test
	public void roleInfo() {
		JNIUtil.saveRoleInfo("30", "阿花", "1服", "侠客盟");
		// The buoy's first logged call carries the role fields as key=value pairs; their order is
		// not checked.
		String saved = logOf("BuoyOpenSDK").get(0);
		assertTrue(saved.startsWith("saveRoleInfo "));
		for (String part : Arrays.asList("gameRank=30", "gameRole=阿花", "gameArea=1服", "gameSociaty=侠客盟")) {
			assertTrue(saved, saved.contains(part));
		}
	}
}
