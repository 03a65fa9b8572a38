/*
 * Marker type for an iterable collection of pattern definitions.
 */
package com.ralsaro.zscraper.pattern;

public interface IPatternDefinitionProvider<T> extends Iterable<T> {
}
