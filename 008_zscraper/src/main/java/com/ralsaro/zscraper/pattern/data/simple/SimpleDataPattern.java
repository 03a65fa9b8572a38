/*
 * Data pattern that finds a root node by path and extracts rows at a fixed iterator depth below
 * it; its pattern data comes from AbstractDataPattern. The constructor is package-private, so code
 * outside the package obtains instances through SimpleDataPatternFactory. toString reports only
 * the depth.
 */
package com.ralsaro.zscraper.pattern.data.simple;

import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.serialization.PersistentField;
import com.ralsaro.zscraper.pattern.IPatternDefinition;
import com.ralsaro.zscraper.pattern.data.AbstractDataPattern;

/**
 * Simple data pattern:<br/>
 * <i>root - iterator node[iterator deep] - raw item</i>
 */
public class SimpleDataPattern extends AbstractDataPattern {

	/**
	 * Passed as the depth argument of PatternUtils.extract. The finder sets it to pos-1, so it
	 * ranges from 0 to the shortest pattern-data path length minus 1.
	 */
	@PersistentField
	private int iteratorDeep;

	/**
	 * Resolved by the extractor with NodeSelector.getNode, and only the first resolved node is
	 * used.
	 */
	@PersistentField
	private NodePath rootNodePath; 
	
	SimpleDataPattern(){
	}

	public int getIteratorDeep() {
		return iteratorDeep;
	}

	public void setIteratorDeep(int iteratorDeep) {
		this.iteratorDeep = iteratorDeep;
	}
	
	public NodePath getRootNodePath() {
		return rootNodePath;
	}

	public void setRootNodePath(NodePath rootNodePath) {
		this.rootNodePath = rootNodePath;
	}

	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("deep = "+Integer.toString(iteratorDeep));
		return sb.toString();
	}

	public IPatternDefinition getDefinition() {
		return SimpleDataPatternDefinition.getInstance();
	}


}
