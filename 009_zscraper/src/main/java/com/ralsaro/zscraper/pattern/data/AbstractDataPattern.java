/*
 * Base data pattern holding a name, a description, ordered field definitions, per-cell PatternData
 * and a distance matrix, all marked @PersistentField for the serialization library. The order of
 * the field definition list defines column indexes, so getColNum is the list size and
 * getIndexOfField is a list position. Arrays passed to the setters are kept and returned as the
 * same references. getDefinition is left to subclasses.
 */
package com.ralsaro.zscraper.pattern.data;

import com.ralsaro.serialization.PersistentField;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDataPattern implements IDataPattern {
	@PersistentField
	protected String name;
	@PersistentField
	protected String description;
	
	@PersistentField
	protected List<IDataPatternFieldDef> fieldDefs = new ArrayList<IDataPatternFieldDef>();

	@PersistentField
	protected PatternData[] patternData;
	
	@PersistentField
	private int[][] distanceMatrix;

	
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
	public int[][] getDistanceMatrix() {
		return distanceMatrix;
	}
	public void setDistanceMatrix(int[][] distanceMatrix) {
		this.distanceMatrix = distanceMatrix;
	}
	public PatternData[] getPatternData() {
		return patternData;
	}
	public void setPatternData(PatternData[] patternData) {
		this.patternData = patternData;
	}
	
	public void addFieldDef(IDataPatternFieldDef fieldDef) {
		fieldDefs.add(fieldDef);
	}
	public IDataPatternFieldDef[] getFieldDefs() {
		// Returns a new array on each call, so changing it leaves the list untouched.
		return fieldDefs.toArray(new IDataPatternFieldDef[fieldDefs.size()]);
	}
	public void clearFieldDefs() {
		fieldDefs.clear();
	}


	/** return count of table columns, or count of field defs */
	public int getColNum(){
		return fieldDefs.size();
	}
	
	public int getIndexOfField(IDataPatternFieldDef fieldDef){
		// Matches with equals and returns -1 for a field that was never added.
		return fieldDefs.indexOf(fieldDef);
	}
	
	
}
