/*
 * Extracts rows for a SimpleDataPattern. It resolves the root path, takes the first root node, and
 * passes the result of cloneData on the pattern data to PatternUtils.extract at the pattern's
 * iterator depth. The rows are then wrapped in a RawDataSet. Progress is reported as a task of
 * unknown size.
 */
package com.ralsaro.zscraper.pattern.data.simple;

import com.ralsaro.dom.utils.NodeSelector;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternExtractor;
import com.ralsaro.zscraper.pattern.data.PatternData;
import com.ralsaro.zscraper.pattern.data.PatternUtils;
import com.ralsaro.zscraper.pattern.data.RawDataRow;
import com.ralsaro.zscraper.pattern.data.RawDataSet;
import com.ralsaro.zscraper.pattern.data.flex.FlexDataPatternExtractor;
import com.ralsaro.zscraper.utils.IZProgressMonitor;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class SimpleDataPatternExtractor implements IDataPatternExtractor{
	private static Logger log = Logger.getLogger(SimpleDataPatternExtractor.class);
	private static SimpleDataPatternExtractor instance = new SimpleDataPatternExtractor();
	public static SimpleDataPatternExtractor getInstance(){
		return instance;
	}
	private SimpleDataPatternExtractor(){}	
	
	/**
	 * The pattern must be a SimpleDataPattern, or the cast throws ClassCastException.
	 */
	public RawDataSet extract(Node node, IDataPattern pattern, IZProgressMonitor progressMonitor) {
		log.debug("Extracting data with selectedPattern: "+pattern);
		SimpleDataPattern simplePattern = (SimpleDataPattern) pattern;
		Node[] rootNodes = NodeSelector.getNode(node, simplePattern.getRootNodePath());
		// When the path resolves to nothing, done is called without a matching beginTask and an
		// empty data set is returned.
		if(rootNodes == null || rootNodes.length == 0){
			progressMonitor.done();
			return new RawDataSet(new ArrayList<RawDataRow>());
		}
		// When the path matches several nodes, only the first is used.
		Node rootNode = rootNodes[0];
		// A total of UNKNOWN means the amount of work is unknown.
		progressMonitor.beginTask("SimpleDataPatternExtractor: Extracting raw data", IZProgressMonitor.UNKNOWN); //$NON-NLS-1$

		// extract receives the result of cloneData rather than the pattern's own array.
		PatternData[] workedPaths = PatternUtils.cloneData(simplePattern.getPatternData());
		List<RawDataRow> extract = PatternUtils.extract(rootNode, workedPaths, simplePattern.getIteratorDeep(), progressMonitor);
		progressMonitor.done();
		log.debug("Found "+extract.size()+ " rows");
		return new RawDataSet(extract);
	}
}
