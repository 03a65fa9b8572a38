/*
 * Checked exception with no message or cause.
 */
package com.ralsaro.files;

public class FileNameException extends Exception {

	public FileNameException() {
	}

}
