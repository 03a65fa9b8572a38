/*
 * Empty base for extractors; IDataPatternExtractor adds the extract method.
 */
package com.ralsaro.zscraper.pattern;

public interface IPatternExtractor {
}
