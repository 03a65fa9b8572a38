/*
 * Root contract for a pattern: exposes the definition that describes it.
 */
package com.ralsaro.zscraper.pattern;

public interface IPattern {
	IPatternDefinition getDefinition();
	
}
