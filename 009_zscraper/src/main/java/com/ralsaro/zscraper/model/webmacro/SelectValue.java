/*
 * Recorded state of a select element: its name, the selected index and an optional array of
 * OptionValue entries, all persisted. The macro outline shows the options as the select's
 * children, and a null array is reported as an empty one.
 */
package com.ralsaro.zscraper.model.webmacro;

import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.serialization.PersistentField;

import java.util.ArrayList;
import java.util.List;

public class SelectValue extends InputData {
    @PersistentField
	private String name;
    @PersistentField
	private int selectedIndex;
    @PersistentField
	private OptionValue[] options = null;


	public SelectValue(NodePath nodePath, String name, int selectedIndex) {
		super(nodePath);
		this.name = name;
		this.selectedIndex = selectedIndex;
	}

	public String getName() {
		return name;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public OptionValue[] getOptions() {
		// A non-null array is returned itself, not a copy, so changes made by callers reach this
		// object.
		return options == null ? new OptionValue[0] : options;
	}
	
	public void setOptions(OptionValue[] options){
		this.options = options;
	}
	
	/**
	 * Filters by each option's own selected flag, independent of selectedIndex; e.g. options
	 * flagged false, true, true yield the last two.
	 */
	public OptionValue[] getSelectedOptions(){
		if (options == null) return new OptionValue[0];
		List<OptionValue> list = new ArrayList<OptionValue>();
		for(OptionValue opt : options) if (opt.getSelected()) list.add(opt);
		return list.toArray(new OptionValue[list.size()]);
	}

	/**
	 * Produces "name : index", e.g. "country : 2"; a null name prints as empty.
	 */
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(getName()==null ? "" : getName());
		sb.append(" : ");
		sb.append(getSelectedIndex());
		return sb.toString();
	}
	
}
