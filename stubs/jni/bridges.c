/*
 * Stand-in for the app's native library, the one behind the `native` methods of com.quarotor.zkgten,
 * com.evnotia.akxnsy, com.zendanor.epjqgq and com.alvanex.bridge.LogBridge (loaded by the com.lecwep.gmfwtp stand-in).
 * It implements only the native methods that a job of the program calls; the others (the game's own)
 * stay unimplemented. Built by build/native.sh with the machine's gcc against the JDK's headers.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

/* Tells Java that the library is loaded: zkgten.notifyLoaded() hands it to zkgten's listener. */
JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
        return JNI_ERR;
    }
    jclass cls = (*env)->FindClass(env, "com/quarotor/zkgten");
    if (cls != NULL) {
        jmethodID loaded = (*env)->GetStaticMethodID(env, cls, "notifyLoaded", "()V");
        if (loaded != NULL) {
            (*env)->CallStaticVoidMethod(env, cls, loaded);
        }
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    return JNI_VERSION_1_6;
}

/* Appends src[0..n) to the JSON text at out as the inside of a string literal; returns the new end. */
static char *append_json_chars(char *out, const char *src, size_t n) {
    for (size_t i = 0; i < n; i++) {
        unsigned char c = (unsigned char) src[i];
        if (c == '"' || c == '\\') {
            *out++ = '\\';
            *out++ = (char) c;
        } else if (c < 0x20) {
            static const char hex[] = "0123456789abcdef";
            memcpy(out, "\\u00", 4);
            out[4] = hex[c >> 4];
            out[5] = hex[c & 15];
            out += 6;
        } else {
            *out++ = (char) c;
        }
    }
    return out;
}

/*
 * AdManager.parseRequest: turns the request text into the JSON object that AdParamParser reads.
 * A JSON object is handed back as it is; "key=value&key2=value2" becomes {"key":"value","key2":"value2"}.
 * The five numbers take no part in the text.
 */
JNIEXPORT jstring JNICALL Java_com_quarotor_zkgten_eBjMvQiBbJnnqOeXaT(JNIEnv *env, jclass cls, jstring text,
        jint first, jint second, jint third, jint fourth, jint fifth) {
    if (text == NULL) {
        return NULL;
    }
    const char *in = (*env)->GetStringUTFChars(env, text, NULL);
    if (in == NULL) {
        return NULL;
    }
    const char *start = in;
    while (*start == ' ' || *start == '\t' || *start == '\r' || *start == '\n') {
        start++;
    }
    if (*start == '{') {
        (*env)->ReleaseStringUTFChars(env, text, in);
        return text;
    }
    size_t len = strlen(start);
    char *json = malloc(len * 6 + 16);
    if (json == NULL) {
        (*env)->ReleaseStringUTFChars(env, text, in);
        return NULL;
    }
    char *out = json;
    *out++ = '{';
    const char *pair = start;
    while (*pair != '\0') {
        const char *end = strchr(pair, '&');
        if (end == NULL) {
            end = pair + strlen(pair);
        }
        if (end > pair) {
            const char *eq = memchr(pair, '=', (size_t) (end - pair));
            const char *keyEnd = eq != NULL ? eq : end;
            if (out > json + 1) {
                *out++ = ',';
            }
            *out++ = '"';
            out = append_json_chars(out, pair, (size_t) (keyEnd - pair));
            memcpy(out, "\":\"", 3);
            out += 3;
            if (eq != NULL) {
                out = append_json_chars(out, eq + 1, (size_t) (end - eq - 1));
            }
            *out++ = '"';
        }
        pair = *end == '&' ? end + 1 : end;
    }
    *out++ = '}';
    *out = '\0';
    (*env)->ReleaseStringUTFChars(env, text, in);
    jstring result = (*env)->NewStringUTF(env, json);
    free(json);
    return result;
}

/*
 * akxnsy.fetchNativeValue: the values built into the app's library are looked up under hidden names,
 * which this stand-in is not given, so it holds none and answers no value (null) for every key.
 */
JNIEXPORT jstring JNICALL Java_com_evnotia_akxnsy_bLZhOT(JNIEnv *env, jclass cls, jstring key) {
    return NULL;
}

/* PluginManager.init: the analytics side of the library; the stand-in sends no events of its own, so it sets up nothing. */
JNIEXPORT void JNICALL Java_com_zendanor_epjqgq_goIwhWTBtmTXMfKomyDm(JNIEnv *env, jclass cls) {
}

/* LogBridge.logIfEnabled: writes the line through com.telvirix.NativeBridge.dispatchLog, the log's Java side. */
JNIEXPORT void JNICALL Java_com_alvanex_bridge_LogBridge_vChPuMTIBy(JNIEnv *env, jclass cls, jint level,
        jstring message) {
    jclass bridge = (*env)->FindClass(env, "com/telvirix/NativeBridge");
    if (bridge == NULL) {
        return;
    }
    jmethodID dispatch = (*env)->GetStaticMethodID(env, bridge, "dispatchLog",
            "(ILjava/lang/String;Ljava/lang/String;)V");
    if (dispatch == NULL) {
        return;
    }
    jstring tag = (*env)->NewStringUTF(env, "native");
    (*env)->CallStaticVoidMethod(env, bridge, dispatch, level, tag, message);
}
