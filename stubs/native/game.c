/* Stand-in for libgame.so, the cocos2d-x game engine (not rebuilt here). It implements only the
 * NativeConnector methods that the Java side calls; each logs its name and arguments through
 * android.util.Log with the tag "NativeConnector". Nothing is printed to stdout. */
#include <jni.h>
#include <stdio.h>
#include <string.h>

typedef struct {
    char text[4096];
    size_t len;
    int args;
} Line;

static void put(Line *line, const char *s) {
    size_t n = strlen(s);
    if (line->len + n >= sizeof(line->text)) n = sizeof(line->text) - 1 - line->len;
    memcpy(line->text + line->len, s, n);
    line->len += n;
    line->text[line->len] = 0;
}

static void begin(Line *line, const char *name) {
    line->len = 0;
    line->args = 0;
    line->text[0] = 0;
    put(line, name);
    put(line, "(");
}

static void sep(Line *line) {
    if (line->args++ > 0) put(line, ", ");
}

static void arg_str(JNIEnv *env, Line *line, jstring s) {
    sep(line);
    if (s == NULL) {
        put(line, "null");
        return;
    }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    put(line, chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
}

static void arg_long(Line *line, long long v) {
    char buf[32];
    snprintf(buf, sizeof(buf), "%lld", v);
    sep(line);
    put(line, buf);
}

static void arg_bool(Line *line, jboolean v) {
    sep(line);
    put(line, v ? "true" : "false");
}

static void end(JNIEnv *env, Line *line) {
    put(line, ")");
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL) return;
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "NativeConnector");
    jstring msg = (*env)->NewStringUTF(env, line->text);
    (*env)->CallStaticIntMethod(env, log, i, tag, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, log);
}

#define NATIVE(name) Java_com_fenbetra_mbzj_NativeConnector_##name

JNIEXPORT void JNICALL NATIVE(onEventFromJava)(JNIEnv *env, jclass c, jint type, jstring event) {
    Line l; begin(&l, "onEventFromJava"); arg_long(&l, type); arg_str(env, &l, event); end(env, &l);
}

JNIEXPORT void JNICALL NATIVE(callLogin)(JNIEnv *env, jclass c, jstring token, jstring userID,
        jstring roleId, jstring aid, jstring session, jstring roleName, jstring roleLv, jint vipLv,
        jstring hostID, jstring hostName, jstring appVer) {
    Line l; begin(&l, "callLogin");
    arg_str(env, &l, token); arg_str(env, &l, userID); arg_str(env, &l, roleId);
    arg_str(env, &l, aid); arg_str(env, &l, session); arg_str(env, &l, roleName);
    arg_str(env, &l, roleLv); arg_long(&l, vipLv); arg_str(env, &l, hostID);
    arg_str(env, &l, hostName); arg_str(env, &l, appVer);
    end(env, &l);
}

JNIEXPORT void JNICALL NATIVE(triggerCrash)(JNIEnv *env, jclass c) {
    Line l; begin(&l, "triggerCrash"); end(env, &l);
}

JNIEXPORT jstring JNICALL NATIVE(getUserInfo)(JNIEnv *env, jclass c) {
    const char *info = "{\"role_ingot\":120}";
    Line l; begin(&l, "getUserInfo"); end(env, &l);
    return (*env)->NewStringUTF(env, info);
}

JNIEXPORT void JNICALL NATIVE(setAppName)(JNIEnv *env, jclass c, jstring name) {
    Line l; begin(&l, "setAppName"); arg_str(env, &l, name); end(env, &l);
}

JNIEXPORT void JNICALL NATIVE(exitApplication)(JNIEnv *env, jclass c) {
    Line l; begin(&l, "exitApplication"); end(env, &l);
}

JNIEXPORT void JNICALL NATIVE(paramCollect)(JNIEnv *env, jclass c, jstring deviceModel, jstring mac,
        jboolean isRooted, jboolean isVerifiedMd5, jstring network, jstring apkVersion,
        jstring channelID, jint nation, jstring uuid, jstring osVersion, jstring osName, jstring ip,
        jstring activityTime, jstring xgDeviceId, jlong installTime) {
    Line l; begin(&l, "paramCollect");
    arg_str(env, &l, deviceModel); arg_str(env, &l, mac); arg_bool(&l, isRooted);
    arg_bool(&l, isVerifiedMd5); arg_str(env, &l, network); arg_str(env, &l, apkVersion);
    arg_str(env, &l, channelID); arg_long(&l, nation); arg_str(env, &l, uuid);
    arg_str(env, &l, osVersion); arg_str(env, &l, osName); arg_str(env, &l, ip);
    arg_str(env, &l, activityTime); arg_str(env, &l, xgDeviceId); arg_long(&l, installTime);
    end(env, &l);
}

JNIEXPORT jstring JNICALL NATIVE(getIsFinishLoadingRes)(JNIEnv *env, jclass c) {
    Line l; begin(&l, "getIsFinishLoadingRes"); end(env, &l);
    return (*env)->NewStringUTF(env, "1");
}

JNIEXPORT jstring JNICALL NATIVE(getCompileTag)(JNIEnv *env, jclass c) {
    Line l; begin(&l, "getCompileTag"); end(env, &l);
    return (*env)->NewStringUTF(env, "native-stand-in");
}

JNIEXPORT void JNICALL NATIVE(cancelLogin)(JNIEnv *env, jclass c, jboolean viewShow) {
    Line l; begin(&l, "cancelLogin"); arg_bool(&l, viewShow); end(env, &l);
}

JNIEXPORT void JNICALL NATIVE(pauseLogo)(JNIEnv *env, jclass c) {
    Line l; begin(&l, "pauseLogo"); end(env, &l);
}

JNIEXPORT void JNICALL NATIVE(resumeLogo)(JNIEnv *env, jclass c) {
    Line l; begin(&l, "resumeLogo"); end(env, &l);
}
