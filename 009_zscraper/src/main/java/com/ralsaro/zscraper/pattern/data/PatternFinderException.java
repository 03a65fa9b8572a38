/*
 * Checked exception declared by IDataPatternFinder.find, with the usual message and cause
 * constructors.
 */
package com.ralsaro.zscraper.pattern.data;

public class PatternFinderException extends Exception {

	public PatternFinderException() {
	}
	
	public PatternFinderException(String message) {
		super(message);
	}
	
	public PatternFinderException(String message, Throwable ex) {
		super(message, ex);
	}
	
	public PatternFinderException(Throwable ex) {
		super(ex);
	}
}
