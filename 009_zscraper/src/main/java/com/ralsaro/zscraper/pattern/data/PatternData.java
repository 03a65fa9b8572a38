package com.ralsaro.zscraper.pattern.data;

import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.serialization.PersistentField;
import com.ralsaro.utils.SimpleToStringStyler;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Items of this class declares every table cell. 
 * They logically binded to columns, but there could be different number of them 
 * because of wrong HTML or different number of colSpan/rowSpan of them.
 *
 */
public class PatternData implements Cloneable {
	@PersistentField
	public NodePath path;
	@PersistentField
	public boolean required;
	@PersistentField
	public String innerText = null;
	@PersistentField
	public boolean isSubstring = false;
	
	/**
	 * The path is cloned so that moving the copy's path leaves the original where it was; path
	 * must not be null.
	 */
	public Object clone() {
		PatternData patternData = new PatternData();
		patternData.path = (NodePath) path.clone();
		patternData.required = required;
		patternData.innerText = innerText;
		patternData.isSubstring = isSubstring;
		return patternData;
	}
	
	public String toString() {
        return new ToStringBuilder(this, SimpleToStringStyler.instance())
		    	.append("path", path)
		    	.append("required", required)
		    	.append("innerText", innerText)
		    	.append("isSubstring", isSubstring)
		        .toString();
	}
}
