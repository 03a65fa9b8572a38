/*
 * Collects extracted rows in insertion order. It answers field definitions by asking its data
 * view, so columns follow the view's current definitions.
 */
package com.ralsaro.zscraper.dataview;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSet implements Iterable<DataSetRow> {
	private List<DataSetRow> rows = new ArrayList<DataSetRow>();
	private DataView dataView;

	public DataSet(DataView dataView) {
		this.dataView = dataView;
	}

	public void addRow(DataSetRow dataRow) {
		rows.add(dataRow);
	}

	public Iterator<DataSetRow> iterator() {
		return rows.iterator();
	}

	/**
	 * Returns the live list, so changes made by callers affect this set.
	 */
	public List<DataSetRow> getRows() {
		return rows;
	}

	public int getRowCount() {
		return rows.size();
	}

	public DataViewFieldDef[] getFieldDefs() {
		return dataView.getFieldDefs();
	}

}
