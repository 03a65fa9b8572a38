/*
 * Walks a DOM tree through its visitor hook and gathers nodes into an array: either the nodes that
 * are instances of any given class, or every visited node. The root must implement INodeVisitable
 * or the cast fails.
 */
package com.ralsaro.dom.utils;

import com.ralsaro.ie6.INodeVisitable;
import com.ralsaro.ie6.INodeVisitor;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.w3c.dom.Node;

/**
 * Search nodes
 * 
 */
public class NodeFinder {
	public static Node[] findFromClasses(Node document, final Class[] classes) {
		// Insertion order keeps the visit order, and a node that matches two classes is still
		// stored once.
		final Set<Node> result = new LinkedHashSet<Node>();
		((INodeVisitable) document).accept(new INodeVisitor() {
			public void visit(Node node) {
				for (Class clazz : classes) {
					if (clazz.isInstance(node)) {
						result.add(node);
					}
				}
			}
		});

		return result.toArray(new Node[result.size()]);
	}

	/**
	 * Expand node structure
	 * 
	 * @param document
	 */
	public static Node[] expandNodes(Node document) {
		final Set<Node> result = new HashSet<Node>();
		((INodeVisitable) document).accept(new INodeVisitor() {
			public void visit(Node node) {
				result.add(node);
			}
		});

		return result.toArray(new Node[result.size()]);
	}
}
