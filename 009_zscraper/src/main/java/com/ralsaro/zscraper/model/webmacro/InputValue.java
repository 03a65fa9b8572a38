/*
 * Recorded state of one form input, holding its NodePath, type, name, value and checked flag, all
 * persisted. Only the value can be changed after construction.
 */
package com.ralsaro.zscraper.model.webmacro;

import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.serialization.PersistentField;

public class InputValue extends InputData {
    @PersistentField
	private String name;
    @PersistentField
	private String value;
    @PersistentField
	private String type;
    @PersistentField
	private boolean checked;

	public InputValue(NodePath nodePath, String type, 
			String name, String value, boolean checked) {
		super(nodePath);
		this.type = type;
		this.name = name;
		this.value = value;
		this.checked = checked;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isChecked() {
		return checked;
	}
	
	public String getType(){
		return type;
	}
	
	/**
	 * Produces e.g. "checkbox [agree:yes, checked=on]". A null type, name or value prints as an
	 * empty string, and the checked flag is added only when the type is radio or checkbox, in any
	 * letter case.
	 */
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(getType()==null ? "" : getType());
		sb.append(" [");
		sb.append(getName() == null ? "" : getName());
		sb.append(":");
		sb.append(getValue()==null ? "" : getValue());
		if (getType()!=null &&
				(getType().equalsIgnoreCase("radio") 
				|| getType().equalsIgnoreCase("checkbox"))) {
			sb.append(", checked=");
			sb.append(isChecked() ? "on" : "off");
		}
		sb.append("]");
		return sb.toString();
	}
}
