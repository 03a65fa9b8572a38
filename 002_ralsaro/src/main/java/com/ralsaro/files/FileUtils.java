/*
 * String helpers for file paths that treat both slash and backslash as separators. They never
 * touch the file system, except where isAbsolutePath asks java.io.File.
 */
package com.ralsaro.files;

import org.apache.commons.lang.StringUtils;

/**
 * Some file system utils
 * 
 */
public class FileUtils {

	public static String getExtension(String fileName) {
		int idx1 = StringUtils.lastIndexOf(fileName, "\\");
		int idx2 = StringUtils.lastIndexOf(fileName, "/");
		int dotPos = StringUtils.lastIndexOf(fileName,".");
		
		int idx = Math.max(idx1, idx2);
		// Only a dot after the last separator counts: "a/b.tar.gz" gives "gz", while "dir.v2/file"
		// gives an empty string.
		if(dotPos > idx) {
			return fileName.substring(dotPos + 1);
		}
		return "";
	}
	
	public static String getPath(String fileName) {
		int idx1 = StringUtils.lastIndexOf(fileName, "\\");
		int idx2 = StringUtils.lastIndexOf(fileName, "/");
		
		int idx = Math.max(idx1, idx2);
		if(idx == -1) {
			return "";
		}
		// Keeps the trailing separator, for example "a/b/c.txt" gives "a/b/".
		return fileName.substring(0, idx + 1);
	}	
	
	/**
	 * Is absolute path: a drive path, or absolute on this system (e.g. /tmp on Linux)
	 * @param fileName
	 */
	public static boolean isAbsolutePath(String fileName) {
		if(fileName == null) {
			return false;
		}
		
		// A drive-style marker anywhere in the string counts, so "C:/x" and "C:\x" are absolute on
		// any system.
		if(fileName.indexOf(":/") != -1) {
			return true;
		} else if(fileName.indexOf(":\\") != -1) {
			return true;
		} else if(new java.io.File(fileName).isAbsolute()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Dirty hack to append tail slash
	 * @param file
	 */
	public static String appendTailSlash(String file) {
		if(file == null || file.length() == 0) {
			return "";
		}
		
		char c = file.charAt(file.length() - 1);
		if(c == '/' || c == '\\') {
			return file;
		}
		return file + "/"; 
		
	}
	
	public static boolean isEqualsPaths(String fileName1, String fileName2) {
		if(fileName1 == null || fileName2 == null) {
			return false;
		} 

		// Appending first makes "C:\Dir" and "c:/dir/" the same length. The loop then ignores case
		// and lets / and \ stand for each other, so the two compare equal.
		fileName1 = appendTailSlash(fileName1).trim();
		fileName2 = appendTailSlash(fileName2).trim();
		
		if(fileName1.length() != fileName2.length()) {
			return false;
		}

		char c1,c2;
		for(int i = 0; i < fileName1.length(); i++) {
			c1 = fileName1.charAt(i);
			c2 = fileName2.charAt(i);
			
			if(Character.toLowerCase(c1) != Character.toLowerCase(c2)) {
				if(c1 == '/' && c2 == '\\') {
					continue;
				}
				
				if(c2 == '/' && c1 == '\\') {
					continue;
				}
				return false;
			}
		}
		
		return true;
	}
	
}
