/*
 * Field type for images. It reads the src attribute into a DataImage and carries two persisted
 * settings, a name mask and whether to keep the original file name, which the user changes in the
 * type's own dialog.
 */
package com.ralsaro.zscraper.dataview;

import com.ralsaro.serialization.PersistentField;
import com.ralsaro.zscraper.dataview.ui.DlgEditImageField;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class TypeImage implements FieldType, IFieldAdvancedPropertis {

	@PersistentField
	private String fileMask = "Image${n}";
	@PersistentField
	private boolean useOriginalFileName = false;

	public int getId() {
		return FILEIMAGE;
	}

	/**
	 * Images are located by src, not href as in the link-based file types; a missing src gives
	 * null.
	 */
	public Data getData(String url, Node node) {
		NamedNodeMap attrs = node.getAttributes();
		if (attrs != null) {
			Node src = attrs.getNamedItem("src");
			if (src != null) {
				return new DataImage(this, src.getNodeValue());
			}
		}
		return null;
	}

	/**
	 * Both settings are copied so that editing a clone leaves the original unchanged.
	 */
	public Object clone() throws CloneNotSupportedException {
		TypeImage f = new TypeImage();
		f.fileMask = fileMask;
		f.useOriginalFileName = useOriginalFileName;
		return f;
	}

	public String getFileMask() {
		return fileMask;
	}

	public void setFileMask(String fileMask) {
		this.fileMask = fileMask;
	}

	public boolean isUseOriginalFileName() {
		return useOriginalFileName;
	}

	public void setUseOriginalFileName(boolean useOriginalFileName) {
		this.useOriginalFileName = useOriginalFileName;
	}

	/**
	 * The dialog edits the argument, not this object, and the argument must be a TypeImage or the
	 * cast fails.
	 */
	public void callEditPropertiesDialog(FieldType fieldType) {
		new DlgEditImageField((TypeImage) fieldType).open();
	}

}
