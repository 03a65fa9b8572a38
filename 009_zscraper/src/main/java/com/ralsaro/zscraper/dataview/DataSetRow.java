/*
 * One extracted row: the array of cell values, stored and returned without copying.
 */
package com.ralsaro.zscraper.dataview;

public class DataSetRow {
	private final Data[] data;

	public DataSetRow(Data[] data) {

		this.data = data;
	}

	public Data[] getData() {
		return data;
	}

}
