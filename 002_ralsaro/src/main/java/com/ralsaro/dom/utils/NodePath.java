/*
 * Models a route between DOM nodes as an ordered list of lower-case tag names, each with a sibling
 * number. A path is built either by climbing parent links from an end node or by parsing dotted
 * text such as "body.div[2].span[*]". toString writes the same form back, so parsed and built
 * paths round-trip, and a number of FLEX_NODE stands for any sibling.
 */
package com.ralsaro.dom.utils;

import com.ralsaro.ie6.IEnumeratedNode;
import com.ralsaro.serialization.PersistentField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.w3c.dom.Node;

/**
 * Represents path from one node to other
 * 
 */
public class NodePath implements Iterable<NodePath.PathItem>, Cloneable {
	private static Logger log = Logger.getLogger(NodePath.class); 

	public class PathItem implements Cloneable {
		@PersistentField
		private String tagName;

		@PersistentField
		private int tagNum;

		public PathItem(String tagName, int tagNum) {
			this.tagName = tagName;
			this.tagNum = tagNum;
		}

		public String getTagName() {
			return tagName;
		}

		public int getTagNum() {
			return tagNum;
		}

		public void setTagNum(int tagNum) {
			this.tagNum = tagNum;
		}

		@Override
		public Object clone() {
			PathItem result = new PathItem(tagName, tagNum);
			return result;
		}
	}

	/**
	 * Wildcard tag number, which selectors treat as any sibling and the text form writes as "[*]".
	 */
	public static final int FLEX_NODE = -1;

	@PersistentField
	private List<PathItem> items = new ArrayList<PathItem>();

	private NodePath() {
	}

	/**
	 * Build node path
	 * 
	 * @param start
	 * @param end
	 */
	public NodePath(Node start, Node end) {
		this(start, end, false);
	}

	/**
	 * Prepends one item per step while climbing from end, so the items run top-down. With flex
	 * set, every number becomes FLEX_NODE; otherwise each node must implement IEnumeratedNode. The
	 * node where the climb stops, whether start or the document root, is not itself added.
	 */
	public NodePath(Node start, Node end, boolean flex) {
		Assert.isLegal(end != null);

		for (; start != end && end.getParentNode() != null; end = end.getParentNode()) {
			String nodeName = end.getNodeName().trim().toLowerCase();
			nodeName.equals("");

			items.add(0, new PathItem(nodeName,
					flex ? FLEX_NODE
							: ((IEnumeratedNode) end).getNodeNum()));
		}

		// Passes if the climb met start or ended at the root.
		Assert
				.isTrue(start != null && start == end
						|| end.getParentNode() == null);
	}

	public NodePath(String path) {
		try {

			String[] pathItems = path.split("\\.");

			for (String item : pathItems) {
				// Splitting "div[2]" on brackets gives ["div","2"] because the trailing empty
				// piece is dropped. "div" gives one element and number 0, and "span[*]" gives
				// FLEX_NODE.
				String[] elements = item.split("\\[|\\]");

				int tagNum = 0;
				if (elements.length == 1) {
					tagNum = 0;
				} else {
					if (elements[1].trim().equals("*")) {
						tagNum = FLEX_NODE;
					} else if (elements.length == 2) {
						try {
							tagNum = Integer.parseInt(elements[1]);
						} catch (Exception e) {
							throw new Exception("Invalid path item id ["
									+ elements[1] + "]");
						}
					} else {
						throw new Exception("Invalid path item [" + item + "]");
					}
				}
				items.add(new PathItem(elements[0].trim(), tagNum));
			}
		} catch (Exception e) {
			// Any bad item leaves the whole path empty rather than partly filled, and the error is
			// only logged.
			items.clear();
			log.fatal(e.getLocalizedMessage(), e);			
		}

	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		boolean firstItem = true;

		for (PathItem item : this) {

			if (!firstItem) {
				b.append(".");
			} else {
				firstItem = false;
			}

			b.append(item.getTagName().toLowerCase());
			// Number 0 is omitted, so "div" and "div[0]" both print as "div".
			if (item.getTagNum() != 0) {
				b.append("[");
				b.append(item.getTagNum() == FLEX_NODE ? "*" : Integer
						.toString(item.getTagNum()));
				b.append("]");
			}
		}

		return b.toString();
	}

	@Override
	public Object clone() {
		NodePath result = new NodePath();
		for (PathItem item : this) {
			result.items.add((PathItem) item.clone());
		}
		return result;
	}

	/**
	 * Deep copy of the items from start inclusive to end exclusive.
	 */
	public NodePath subPath(int start, int end) {
		NodePath result = new NodePath();
		for (int i = start; i < end; i++) {
			result.items.add((PathItem) getItem(i).clone());
		}
		return result;
	}

	public int length() {
		return items.size();
	}

	public PathItem getItem(int index) {
		return items.get(index);
	}

	// @see java.lang.Iterable#iterator()
	public Iterator<PathItem> iterator() {
		return items.iterator();
	}

}
