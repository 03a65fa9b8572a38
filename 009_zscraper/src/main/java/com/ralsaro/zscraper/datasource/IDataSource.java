/*
 * Contract for a named data source. It reports its definition, fields and data view, and has an
 * open/close lifecycle whose steps may throw IOException.
 */
package com.ralsaro.zscraper.datasource;

import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.project.INamedItem;

import java.io.IOException;

public interface IDataSource extends INamedItem {

	public IDataSourceDefinition getDataSourceDefinition();

	public IDataSourceField[] getFields();

	public DataView getDataView();

	public void open() throws IOException;

	public boolean isOpen();

	public void close() throws IOException;
}
