package com.ralsaro.zscraper.model.webmacro;

import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.serialization.PersistentField;

/**
 * Recorded state of one option of a select element. The parent select is attached after
 * recording and is read again when the macro is replayed.
 */
public class OptionValue extends InputData {
	@PersistentField
	private String name;
	@PersistentField
	private boolean selected;
	@PersistentField
	private SelectValue parent;

	public OptionValue(NodePath nodePath, String name, boolean selected) {
		super(nodePath);
		this.name = name;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public SelectValue getParent() {
		return parent;
	}

	public void setParent(SelectValue parent) {
		this.parent = parent;
	}

	/**
	 * Shows the option text and its flag, e.g. "Red : true".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getName() == null ? "" : getName());
		sb.append(" : ");
		sb.append(getSelected());
		return sb.toString();
	}
}
