/*
 * Ordered rows of extracted cell nodes, the result type of IDataPatternExtractor.extract.
 */
package com.ralsaro.zscraper.pattern.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Array of <code>RawDataRow</code> classes
 */
public class RawDataSet implements Iterable<RawDataRow>{
	private List<RawDataRow> data;
	
	public RawDataSet(List<RawDataRow> data) {
		super();
		// The list is copied, so later changes to the caller's list leave the set unchanged;
		// getRows returns a fresh array.
		this.data = new ArrayList<RawDataRow>(data);
	}
	/**
	 * Return rows count
	 * @return
	 */
	public int size() {
		return data.size();
	}
	
	public RawDataRow[] getRows() {
		return data.toArray(new RawDataRow[data.size()]);
	}

	public Iterator<RawDataRow> iterator() {
		return data.iterator();
	}

}
