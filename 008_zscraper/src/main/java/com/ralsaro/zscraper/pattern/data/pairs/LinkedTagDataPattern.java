/*
 * Holds a named, ordered list of LinkedTag field definitions. The list order is the column order
 * of the row LinkedTagDataPatternExtractor builds, because the extractor adds one cell per field
 * in getPatternFields order. getDefinition ties every instance to the singleton
 * LinkedTagDataPatternDefinition.
 */
package com.ralsaro.zscraper.pattern.data.pairs;

import com.ralsaro.serialization.PersistentField;
import com.ralsaro.zscraper.pattern.IPatternDefinition;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;

import java.util.ArrayList;
import java.util.List;

public class LinkedTagDataPattern implements IDataPattern{

	@PersistentField
	protected String name;
	@PersistentField
	protected String description;

	@PersistentField
	private List<LinkedTag> patternFields = new ArrayList<LinkedTag>();
	
	
	public IPatternDefinition getDefinition() {
		return LinkedTagDataPatternDefinition.getInstance();
	}

	public void addLinkedTag(LinkedTag linkedTag) {
		patternFields.add(linkedTag);
	}

	/**
	 * Returns a new array on each call, so resizing it does not touch the list. The LinkedTag
	 * objects inside are the same ones the list holds.
	 */
	public LinkedTag[] getPatternFields() {
		return patternFields.toArray(new LinkedTag[patternFields.size()]);
	}

	public IDataPatternFieldDef[] getFieldDefs() {
		return patternFields.toArray(new IDataPatternFieldDef[patternFields.size()]);
	}

	/**
	 * List.indexOf compares with equals, which LinkedTag does not override, so only the same
	 * instance matches; returns -1 when absent.
	 */
	public int getIndexOfField(IDataPatternFieldDef fieldDef) {
		return patternFields.indexOf(fieldDef);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
