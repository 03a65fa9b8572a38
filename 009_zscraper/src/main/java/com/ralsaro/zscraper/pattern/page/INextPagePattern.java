package com.ralsaro.zscraper.pattern.page;

import com.ralsaro.zscraper.pattern.IPattern;
import com.ralsaro.zscraper.project.INamedItem;

/**
 * A named pattern that supplies the extractor used to find the link to the following page.
 */
public interface INextPagePattern extends IPattern, INamedItem
{
	/**
	 * Extractor that provides next page link based on current page
	 * and extraction pattern.
	 * @return extractor for next page.
	 */
	public INextPageExtractor getNextPageLocator();
}
