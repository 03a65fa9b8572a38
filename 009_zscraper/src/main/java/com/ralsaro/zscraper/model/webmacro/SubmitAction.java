/*
 * Recorded form submission, persisted as the NodePath of the form node. WebActionExecutor submits
 * only when the path resolves to a form element.
 */
package com.ralsaro.zscraper.model.webmacro;

import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.serialization.PersistentField;

import org.w3c.dom.Node;

public class SubmitAction implements IWebAction {
	
	@PersistentField
	private NodePath nodePath;

	public SubmitAction(Node node) {
		nodePath = new NodePath(null, node);
	}

	public NodePath getNodePath() {
		return nodePath;
	}
	
}
