/*
 * One extracted row: the cell nodes of a pattern in patternData order, where some cells may be
 * null.
 */
package com.ralsaro.zscraper.pattern.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Array of <code>Node</code> classes
 */
public class RawDataRow implements Iterable<Node> {
	private List<Node> data;
	
	public RawDataRow(List<Node> data) {
		super();
		// The list is copied, so extract can clear and reuse its buffer after building the row.
		this.data = new ArrayList<Node>(data);
	}

	public List<Node> getData() {
		return data;
	}

	public Iterator<Node> iterator() {
		return data.iterator();
	}

	public Node[] getNodes() {
		return data.toArray(new Node[data.size()]);
	}
	
	

}
