/*
 * Stand-in for the project's native library ie6dom (used by 004_ie6's IE6DOMBuilder). It talked to
 * Internet Explorer; here parsing forwards to the Java stand-in com.ralsaro.stubs.ie.NativeBridge.
 */
#include <jni.h>

/* a debugging aid of the original; there are no event interfaces to trace */
JNIEXPORT void JNICALL Java_com_ralsaro_ie6_IE6DOMBuilder_traceEventInterfaces(JNIEnv *env, jclass c, jlong dispatch) {
}

JNIEXPORT jlong JNICALL Java_com_ralsaro_ie6_IE6DOMBuilder_internalParseHTML(JNIEnv *env, jclass c, jstring html) {
	jclass cls = (*env)->FindClass(env, "com/ralsaro/stubs/ie/NativeBridge");
	jmethodID m = cls == NULL ? NULL : (*env)->GetStaticMethodID(env, cls, "parseHTML", "(Ljava/lang/String;)J");
	return m == NULL ? 0 : (*env)->CallStaticLongMethod(env, cls, m, html);
}
