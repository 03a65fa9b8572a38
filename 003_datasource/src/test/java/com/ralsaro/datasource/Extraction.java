package com.ralsaro.datasource;

import com.ralsaro.zscraper.datasource.IDataSource;
import com.ralsaro.zscraper.datasource.IDataSourceFiller;
import com.ralsaro.zscraper.dataview.Data;
import com.ralsaro.zscraper.dataview.DataSet;
import com.ralsaro.zscraper.dataview.DataSetRow;
import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.dataview.DataViewFieldDef;
import com.ralsaro.zscraper.dataview.FieldType;
import com.ralsaro.zscraper.dataview.TypeText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives a data source as an extraction does: open, fill begin, one fill per page, fill end,
 * close; then asks the result helper for the files.
 */
public final class Extraction {

	private static final FieldType TEXT = new TypeText();

	public static DataView view(String... fieldNames) {
		List<DataViewFieldDef> defs = new ArrayList<DataViewFieldDef>();
		for (String name : fieldNames) {
			DataViewFieldDef def = new DataViewFieldDef();
			def.setName(name);
			defs.add(def);
		}
		DataView view = new DataView();
		view.setFieldDefs(defs);
		return view;
	}

	/**
	 * One page of rows; a value that is a Data is used as it is, others become text data.
	 */
	public static DataSet page(DataView view, Object[]... rows) {
		DataSet set = new DataSet(view);
		for (Object[] row : rows) {
			Data[] data = new Data[row.length];
			for (int i = 0; i < row.length; i++) {
				final Object value = row[i];
				data[i] = value instanceof Data ? (Data) value : new Data() {
					public FieldType getType() {
						return TEXT;
					}

					public Object getData() {
						return value;
					}
				};
			}
			set.addRow(new DataSetRow(data));
		}
		return set;
	}

	public static String[] run(IDataSource dataSource, DataSet... pages) throws IOException {
		IDataSourceFiller filler = dataSource.getDataSourceDefinition().getDataSourceFiller();
		dataSource.open();
		filler.fillBegin(dataSource);
		for (DataSet page : pages) {
			filler.fill(dataSource, page);
		}
		filler.fillEnd(dataSource);
		dataSource.close();
		return dataSource.getDataSourceDefinition().getDataSourceResultHelper().getFiles(dataSource);
	}
}
