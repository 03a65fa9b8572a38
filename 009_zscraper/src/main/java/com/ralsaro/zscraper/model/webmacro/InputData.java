/*
 * Base for recorded form-field state; each subclass locates its field in a document by the
 * persisted NodePath set in the constructor.
 */
package com.ralsaro.zscraper.model.webmacro;

import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.serialization.PersistentField;

public abstract class InputData {
	
	@PersistentField
	private NodePath nodePath;
	
	public InputData(NodePath nodePath) {
		this.nodePath = nodePath;
	}
	
	public NodePath getNodePath() {
		return nodePath;
	}
}
