package com.ralsaro.zscraper.dataview;

import com.ralsaro.serialization.PersistentField;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;
import com.ralsaro.zscraper.project.INamedItem;

/**
 * One column of a data view: the pattern field it reads and the field type that turns the node
 * into data. Kept with identity equality, as extraction maps fields by instance.
 */
public class DataViewFieldDef implements INamedItem {

	@PersistentField
	private String name;

	@PersistentField
	private String description;

	@PersistentField
	private FieldType fieldType;

	@PersistentField
	private IDataPatternFieldDef patternField;

	@PersistentField
	private String defaultValue;

	public DataViewFieldDef() {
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

	public FieldType getFieldType() {
		return fieldType;
	}

	public void setFieldType(FieldType fieldType) {
		this.fieldType = fieldType;
	}

	public IDataPatternFieldDef getPatternField() {
		return patternField;
	}

	public void setPatternField(IDataPatternFieldDef patternField) {
		this.patternField = patternField;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String toString() {
		return name;
	}
}
