/*
 * Checked exception that carries only a message and signals that an extraction step failed.
 */
package com.ralsaro.zscraper.extraction;

public class ExtractionException extends Exception {
	public ExtractionException(String message) {
		super(message);
	}
}
