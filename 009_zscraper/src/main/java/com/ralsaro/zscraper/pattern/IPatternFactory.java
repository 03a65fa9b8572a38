/*
 * Creates a new pattern instance, as returned by IPatternDefinition.getFactory.
 */
package com.ralsaro.zscraper.pattern;

public interface IPatternFactory {
	IPattern create();
}
