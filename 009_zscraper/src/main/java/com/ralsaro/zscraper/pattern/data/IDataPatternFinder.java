package com.ralsaro.zscraper.pattern.data;

import com.ralsaro.zscraper.pattern.IPatternFinder;
import com.ralsaro.zscraper.utils.IZProgressMonitor;

import org.w3c.dom.Node;

public interface IDataPatternFinder extends IPatternFinder {
	
	/**
	 * Minimal count of different data field values to detect unique pattern 
	 * */
	int PATTERN_RESULT_THRESHHOLD = 1;

	/**
	 * Returns candidate patterns for the document; failures are thrown as the checked
	 * PatternFinderException.
	 */
	IDataPattern[] find(Node doc, IZProgressMonitor progressMonitor, PatternData[] paramData) throws PatternFinderException;

}
