package com.ralsaro.zscraper.datasource;

import com.ralsaro.serialization.PersistentField;
import com.ralsaro.zscraper.dataview.DataView;

/**
 * Base of the data source kinds: the name, description and data view saved with the project.
 * Each kind records the files it really opened in lastOpenFiles, which is not saved.
 */
public abstract class AbstractDataSource implements IDataSource {

	@PersistentField
	private String name;

	@PersistentField
	private String description;

	@PersistentField
	private DataView dataView;

	protected String[] lastOpenFiles;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public DataView getDataView() {
		return dataView;
	}

	public void setDataView(DataView dataView) {
		this.dataView = dataView;
	}

	/**
	 * Empty until the first open().
	 */
	public String[] getLastOpenFiles() {
		return lastOpenFiles == null ? new String[0] : lastOpenFiles;
	}

	/**
	 * One field per field of the data view.
	 */
	public IDataSourceField[] getFields() {
		int count = dataView == null ? 0 : dataView.getFieldDefs().length;
		IDataSourceField[] fields = new IDataSourceField[count];
		for (int i = 0; i < count; i++) {
			fields[i] = new DefaultDataSourceField(this);
		}
		return fields;
	}
}
