/*
 * Holds one pattern field as a plain bean whose five fields are all marked PersistentField, so
 * each is written and read with the project. This includes the reference back to the owning
 * pattern, as well as the flags and the width.
 */
package com.ralsaro.zscraper.pattern.data;

import com.ralsaro.serialization.PersistentField;

/**
 * A field of a data pattern: one column of the pattern's rows, with the width its column was
 * last shown at.
 */
public class DefaultPatternFieldDef implements IDataPatternFieldDef {

	@PersistentField
	private String name;

	@PersistentField
	private String description;

	/**
	 * A new field is not required until setRequired(true) is called.
	 */
	@PersistentField
	private boolean required;

	/**
	 * The owning pattern, null until setPattern is called, and saved along with the field.
	 */
	@PersistentField
	private IDataPattern pattern;

	/**
	 * A new field starts at 100 until setVisibleWidth changes it.
	 */
	@PersistentField
	private int visibleWidth = 100;

	public DefaultPatternFieldDef() {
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

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public IDataPattern getPattern() {
		return pattern;
	}

	public void setPattern(IDataPattern pattern) {
		this.pattern = pattern;
	}

	public int getVisibleWidth() {
		return visibleWidth;
	}

	public void setVisibleWidth(int visibleWidth) {
		this.visibleWidth = visibleWidth;
	}
}
