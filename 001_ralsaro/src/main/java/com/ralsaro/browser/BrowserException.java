package com.ralsaro.browser;

/**
 * The browser could not give what was asked of it, for example the document.
 */
public class BrowserException extends Exception {

	public BrowserException(String message) {
		super(message);
	}
}
