/*
 * 替身：native 库 "game"（C++ 游戏和 Cocos2d-x 引擎）。这里没有游戏，只实现 utils.JNIUtil 的全部
 * native 方法：每个方法把调用和参数经 android.util.Log 以 tag "game" 写入日志，取值方法返回测试用的
 * ID 和专为测试生成的 RSA 密钥对（base64：PKCS#8 私钥、X.509 公钥），不是真的。
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define FN(name) Java_com_galtavia_nvhanzi_utils_JNIUtil_##name

static const char *TEST_APP_ID = "10000001";
static const char *TEST_CP_ID = "900000000000000001";
static const char *TEST_PAY_ID = "900000000000000002";
static const char *TEST_PRIVATE_KEY =
    "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBAPKzfJDWE7XmYFKtcErqQl1iWXD5o7z97RvqTnM0KA9JpH+ykp6IYF9FV2KRzYys5JbTvLF2AOdG1zBwfjV1HPLBnrjiWdtLzX2AVXGF+z2fIWiGgR31RbOvYugiiZDEVUwaFBZTLxCQ4fl0Z0D+t6KHHGIrJzBgXZi6P7dOKn3rAgMBAAECgYA/YaZHQND28Qn4rXik59abAqMvANLE+V9hqegA5/8KNwYxnxXxNtZMKxSuFjui4Ef2J6eghJupynNKICalmUcMkFKR1z/eYk5rRqdj1NAN9pStknpv/eSiBVsib86W+gKH35oAXPSzfAs440QpivcFFU1KRkv7aD0qaaP7ONDNWQJBAP4wKaKS29gqeuc7RY/iqbMUMVMgNMR6SwPdFkDLU4DgPTunOYdzjAPpoS9aYUppqW9LfUSzOzDdqdYyboy5RM0CQQD0blzYNwk7PAShlpUFT0QsY8nErUrjkupHMxPJOibRbXYawFOetYNfcYSFps5G2eLUzNjSE6o27NR6gUC59o2XAkAnyjxKQbj+Xq/8kG+0NWQhL1EFVS5Nb2NcyHgaTnnU28VaGDROOs05M5JSylAeiOnIDUYfwfrLDHfwmtZpWvslAkAYlQzTVd2gzm1sztcX3Jvvlu2Q0RjKAFl9ZZ6kyytiPo71K8h9GqYmsCTyyA7Qw1LzsdJQdlfVBEZuN5eJ3EjrAkAgGNDg1jRIDaGQFqoGD3iV/h5yyptO3weDOnjYKXxcOZSsRCMWSLoZ0pAq/jQwFxzXE+wSIQVdk/vpLkU/Xgzq";
static const char *TEST_PUBLIC_KEY =
    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDys3yQ1hO15mBSrXBK6kJdYllw+aO8/e0b6k5zNCgPSaR/spKeiGBfRVdikc2MrOSW07yxdgDnRtcwcH41dRzywZ644lnbS819gFVxhfs9nyFohoEd9UWzr2LoIomQxFVMGhQWUy8QkOH5dGdA/reihxxiKycwYF2Yuj+3Tip96wIDAQAB";

static void logd(JNIEnv *env, const char *fmt, ...)
{
    char msg[512];
    va_list args;
    va_start(args, fmt);
    vsnprintf(msg, sizeof(msg), fmt, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, msg));
}

static jstring logged(JNIEnv *env, const char *name, const char *value)
{
    logd(env, "%s", name);
    return (*env)->NewStringUTF(env, value);
}

/* 把 Java 字符串按 UTF-8 写入 buf，null 写作 "null" */
static const char *utf(JNIEnv *env, jstring s, char *buf, size_t size)
{
    if (s == NULL) {
        return "null";
    }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return buf;
}

#define VOID0(name) JNIEXPORT void JNICALL FN(name)(JNIEnv *env, jclass cls) { logd(env, "%s", #name); }
#define STRING0(name, value) \
    JNIEXPORT jstring JNICALL FN(name)(JNIEnv *env, jclass cls) { return logged(env, #name, value); }

VOID0(SDKLogout)
VOID0(SDKAccountRelease)
VOID0(removeFirstVideo)
VOID0(removeMask)
VOID0(removeVideoMask)
VOID0(onVideoCompletionNative)

STRING0(setHuaweiSDKAppID, TEST_APP_ID)
STRING0(setHuaweiSDKcpID, TEST_CP_ID)
STRING0(SetHuaweiSDKPayID, TEST_PAY_ID)
STRING0(SetHuaweiSDKPublicKey, TEST_PUBLIC_KEY)
STRING0(setHuaweiSDKPrivateKey, TEST_PRIVATE_KEY)
STRING0(SetHuaweiSDKPayPrivateKey, TEST_PRIVATE_KEY)

JNIEXPORT void JNICALL FN(SendorderID)(JNIEnv *env, jclass cls, jstring code, jstring orderID)
{
    char a[256], b[256];
    logd(env, "SendorderID(%s, %s)", utf(env, code, a, sizeof(a)), utf(env, orderID, b, sizeof(b)));
}

JNIEXPORT void JNICALL FN(gethuaweiTokenken)(JNIEnv *env, jclass cls, jstring token)
{
    char a[256];
    logd(env, "gethuaweiTokenken(%s)", utf(env, token, a, sizeof(a)));
}

JNIEXPORT void JNICALL FN(resetVersionInCCUserDefaultNative)(JNIEnv *env, jclass cls, jstring version)
{
    char a[256];
    logd(env, "resetVersionInCCUserDefaultNative(%s)", utf(env, version, a, sizeof(a)));
}

JNIEXPORT void JNICALL FN(y1)(JNIEnv *env, jclass cls, jint x, jint y)
{
    logd(env, "y1(%d, %d)", x, y);
}

JNIEXPORT void JNICALL FN(setNetworkStateNative)(JNIEnv *env, jclass cls, jboolean isConnected)
{
    logd(env, "setNetworkStateNative(%s)", isConnected ? "true" : "false");
}

JNIEXPORT jboolean JNICALL FN(isOpenNoticeNative)(JNIEnv *env, jclass cls)
{
    logd(env, "isOpenNoticeNative");
    return JNI_TRUE;
}
