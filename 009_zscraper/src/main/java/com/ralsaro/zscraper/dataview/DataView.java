/*
 * Named, persisted description of what to extract. It holds a name, a description, an ordered list
 * of field definitions and a data pattern, each marked for the serialization layer.
 */
package com.ralsaro.zscraper.dataview;

import com.ralsaro.serialization.PersistentField;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.project.INamedItem;

import java.util.ArrayList;
import java.util.List;

public class DataView implements INamedItem {

	@PersistentField
	private String name;

	@PersistentField
	private String description;

	@PersistentField
	private List<DataViewFieldDef> fieldDefs = new ArrayList<DataViewFieldDef>();

	@PersistentField
	private IDataPattern pattern;

	/**
	 * Returns a fresh array, so editing it does not change the view; use setFieldDefs to replace
	 * the definitions.
	 */
	public DataViewFieldDef[] getFieldDefs() {
		return fieldDefs
				.toArray(new DataViewFieldDef[fieldDefs.size()]);
	}

	/**
	 * Copies the given entries into the existing list; passing null just empties it.
	 */
	public void setFieldDefs(List<DataViewFieldDef> fieldDefs) {
		this.fieldDefs.clear();
		if (fieldDefs != null)
			this.fieldDefs.addAll(fieldDefs);
	}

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

	public IDataPattern getPattern() {
		return pattern;
	}

	public void setPattern(IDataPattern pattern) {
		this.pattern = pattern;
	}

}
