/*
 * Field type for files reached through a link. It reads the node's href attribute and keeps a file
 * name mask that persists.
 */
package com.ralsaro.zscraper.dataview;

import com.ralsaro.serialization.PersistentField;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class TypeFile implements FieldType {

	@PersistentField
	private String fileMask = "File${n}";

	public int getId() {
		return FILE;
	}

	/**
	 * Nodes lacking attributes or an href yield null rather than an empty cell.
	 */
	public Data getData(String url, Node node) {
		NamedNodeMap attrs = node.getAttributes();
		if (attrs != null) {
			Node href = attrs.getNamedItem("href");
			if (href != null) {
				return new DataFile(this, href.getNodeValue());
			}
		}
		return null;
	}

	public String getFileMask() {
		return fileMask;
	}

	/**
	 * The clone copies the mask, so it names files the same way as the source.
	 */
	public Object clone() throws CloneNotSupportedException {
		TypeFile f = new TypeFile();
		f.fileMask = fileMask;
		return f;
	}

}
