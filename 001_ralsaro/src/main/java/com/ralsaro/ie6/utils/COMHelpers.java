/*
 * Declares two native calls: one forwards a dispatch call with its parameters, and one writes a
 * boolean into a variant at a raw address.
 */
package com.ralsaro.ie6.utils;

public class COMHelpers {
	
	public static native int delegateDispatchCall(int key, int eventIndex, int wParam, int wParam0, int wParam1, int lParam, int paramCount, int callCount, int pThunkList);
	public static native void setVariantBoolValue(long variantPtr, boolean value);
}
