/*
 * Applies a data pattern to a DOM subtree, returning the matched node rows as a RawDataSet and
 * reporting to the monitor.
 */
package com.ralsaro.zscraper.pattern.data;

import com.ralsaro.zscraper.pattern.IPatternExtractor;
import com.ralsaro.zscraper.utils.IZProgressMonitor;

import org.w3c.dom.Node;

public interface IDataPatternExtractor extends IPatternExtractor {

	RawDataSet extract(final Node rootNode, final IDataPattern pattern, final IZProgressMonitor progressMonitor);

}
