/*
 * Stand-in for the project's native library ie6host (used by 001_ralsaro's CanvasPaintManager,
 * COMHelpers and com.ralsaro.ie6.utils.File). It talked to Internet Explorer; here every native
 * forwards to the Java stand-in com.ralsaro.stubs.ie.NativeBridge, or is done in place.
 */
#include <jni.h>

static jmethodID bridge(JNIEnv *env, jclass *cls, const char *name, const char *sig) {
	*cls = (*env)->FindClass(env, "com/ralsaro/stubs/ie/NativeBridge");
	return *cls == NULL ? NULL : (*env)->GetStaticMethodID(env, *cls, name, sig);
}

static void record(JNIEnv *env, const char *request, jlong painter, jint l, jint t, jint r, jint b) {
	jclass cls;
	jmethodID m = bridge(env, &cls, "record", "(Ljava/lang/String;JIIII)V");
	if (m != NULL)
		(*env)->CallStaticVoidMethod(env, cls, m, (*env)->NewStringUTF(env, request), painter, l, t, r, b);
}

static void setInt(JNIEnv *env, jobject obj, const char *field, jint value) {
	jclass cls = (*env)->GetObjectClass(env, obj);
	(*env)->SetIntField(env, obj, (*env)->GetFieldID(env, cls, field, "I"), value);
}

static void rect(JNIEnv *env, jlong element, jobject out) {
	jclass cls;
	jmethodID m = bridge(env, &cls, "rect", "(J)[I");
	jintArray result = m == NULL ? NULL : (jintArray) (*env)->CallStaticObjectMethod(env, cls, m, element);
	jint v[4];
	if (result == NULL)
		return;
	(*env)->GetIntArrayRegion(env, result, 0, 4, v);
	setInt(env, out, "left", v[0]);
	setInt(env, out, "top", v[1]);
	setInt(env, out, "right", v[2]);
	setInt(env, out, "bottom", v[3]);
}

#define CPM(name) Java_com_ralsaro_ie6_host_CanvasPaintManager_##name

JNIEXPORT jlong JNICALL CPM(registerinternal)(JNIEnv *env, jclass c) {
	jclass cls;
	jmethodID m = bridge(env, &cls, "registerPainter", "()J");
	return m == NULL ? 0 : (*env)->CallStaticLongMethod(env, cls, m);
}

JNIEXPORT void JNICALL CPM(unregisterinternal)(JNIEnv *env, jclass c, jlong painter) {
	record(env, "unregister", painter, 0, 0, 0, 0);
}

JNIEXPORT jlong JNICALL CPM(attachinternal)(JNIEnv *env, jclass c, jlong painter, jlong element) {
	record(env, "attach", painter, (jint) element, 0, 0, 0);
	return 0;
}

JNIEXPORT void JNICALL CPM(detachinternal)(JNIEnv *env, jclass c, jlong painter) {
	record(env, "detach", painter, 0, 0, 0, 0);
}

/* the canvas is the whole page: local and global points are the same */
JNIEXPORT void JNICALL CPM(transformGlobalToLocal)(JNIEnv *env, jclass c, jlong painter, jint x, jint y, jobject out) {
	setInt(env, out, "x", x);
	setInt(env, out, "y", y);
}

JNIEXPORT void JNICALL CPM(transformLocalToGlobal)(JNIEnv *env, jclass c, jlong painter, jint x, jint y, jobject out) {
	setInt(env, out, "x", x);
	setInt(env, out, "y", y);
}

JNIEXPORT void JNICALL CPM(getBoundingClientRect)(JNIEnv *env, jclass c, jlong element, jobject out) {
	rect(env, element, out);
}

JNIEXPORT void JNICALL CPM(getAbsClientRect)(JNIEnv *env, jclass c, jlong painter, jlong element, jobject out) {
	rect(env, element, out);
}

JNIEXPORT void JNICALL CPM(invalidate)(JNIEnv *env, jclass c, jlong painter, jint l, jint t, jint r, jint b) {
	record(env, "invalidate", painter, l, t, r, b);
}

JNIEXPORT void JNICALL CPM(invalidateAll)(JNIEnv *env, jclass c, jlong painter) {
	record(env, "invalidateAll", painter, 0, 0, 0, 0);
}

JNIEXPORT jint JNICALL Java_com_ralsaro_ie6_utils_COMHelpers_delegateDispatchCall(JNIEnv *env, jclass c,
		jint target, jint dispIdMember, jint riid, jint lcid, jint dwFlags, jint pDispParams,
		jint pVarResult, jint pExcepInfo, jint pArgErr) {
	jint args[8] = {dispIdMember, riid, lcid, dwFlags, pDispParams, pVarResult, pExcepInfo, pArgErr};
	jintArray array = (*env)->NewIntArray(env, 8);
	jclass cls;
	jmethodID m = bridge(env, &cls, "delegateDispatchCall", "(I[I)I");
	if (m == NULL || array == NULL)
		return 0;
	(*env)->SetIntArrayRegion(env, array, 0, 8, args);
	return (*env)->CallStaticIntMethod(env, cls, m, target, array);
}

JNIEXPORT void JNICALL Java_com_ralsaro_ie6_utils_COMHelpers_setVariantBoolValue(JNIEnv *env, jclass c,
		jlong variant, jboolean value) {
	jclass cls;
	jmethodID m = bridge(env, &cls, "setVariantBoolValue", "(JZ)V");
	if (m != NULL)
		(*env)->CallStaticVoidMethod(env, cls, m, variant, value);
}

JNIEXPORT jint JNICALL Java_com_ralsaro_ie6_utils_File_downloadFromURL(JNIEnv *env, jclass c,
		jstring url, jstring file) {
	jclass cls;
	jmethodID m = bridge(env, &cls, "downloadFromURL", "(Ljava/lang/String;Ljava/lang/String;)I");
	return m == NULL ? 0 : (*env)->CallStaticIntMethod(env, cls, m, url, file);
}
