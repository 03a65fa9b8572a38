/*
 * Formats each logging record as only its source method name, with no message, level or line
 * break.
 */
package com.ralsaro.zscraper.utils;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class ZFormatter extends Formatter {

	@Override
	public String format(LogRecord record) {
	
		return record.getSourceMethodName();
	}

}
