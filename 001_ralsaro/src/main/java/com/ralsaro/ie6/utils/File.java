/*
 * Declares a native call that downloads a URL to a destination file path and returns an int
 * result.
 */
package com.ralsaro.ie6.utils;

public class File {

	public static native int downloadFromURL(String urlPath, String fileDestination);
	
}
