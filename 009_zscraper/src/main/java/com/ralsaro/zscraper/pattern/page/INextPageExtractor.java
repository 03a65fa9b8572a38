package com.ralsaro.zscraper.pattern.page;

import com.ralsaro.zscraper.pattern.IPatternExtractor;

import org.w3c.dom.Node;

/**
 * Locates the next page link inside the current page DOM, following the criteria of a next page
 * pattern.
 */
public interface INextPageExtractor extends IPatternExtractor
{
	/**
	 * Returns next page link (from current page) depending on specific pattern.
	 * @param document Current HTML document representation or null if not availble.
	 * @param pattern Pattern that specifies criteria for the next page link. 
	 * @return link (anchor) node located inside current page DOM.
	 */
	public Node getNextPage(Node document, INextPagePattern pattern);
}
