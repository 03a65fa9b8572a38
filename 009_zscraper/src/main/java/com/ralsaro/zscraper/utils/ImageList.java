/*
 * Singleton cache of the tree, field and navigation icons used across the UI, loaded from the
 * bundle's images folder into an image registry and exposed through one static getter per icon.
 * The first getter call builds the instance and registers every icon; each getter then returns the
 * shared Image stored under its key, which the registry owns and callers must not dispose.
 */
package com.ralsaro.zscraper.utils;

import com.ralsaro.zscraper.plugin.WebSundewPlugin;

import java.net.URL;

import org.eclipse.swt.graphics.Image;

public class ImageList extends AbstractImageList {

	/**
	 * Static bundle lookup usable without the instance; the path is taken as given, without the
	 * images/ prefix, and the result is null when the bundle has no such entry.
	 */
	public static URL newURL1(String url_name) {
		return WebSundewPlugin.getDefault().getBundle().getEntry(url_name);
	}

	/**
	 * Holds the single instance; it stays null until the first getter call.
	 */
	private static ImageList instance = null;

	/**
	 * Registers every icon under a short key; the key, not the file name, is what the getters ask
	 * for, and several keys differ from their files, such as db for db1.gif and node for
	 * node7.gif.
	 */
	private ImageList() {
		super("images/");
		// fields
		addImage("field_dataview", "field_dataview.gif");
		addImage("field_pattern", "field_pattern.gif");
		addImage("dataPattern", "dataPattern.gif");
		addImage("dataPattern", "dataPattern.gif");

		addImage("next_page", "next_page.gif");

		addImage("folder", "folder.gif");

		addImage("folder_patterns", "folder_patterns.gif");
		addImage("folder_navigation", "folder_navigation.gif");
		addImage("folder_datasource", "folder_datasource.gif");
		addImage("folder_extraction", "folder_extraction.gif");

		addImage("package", "package_obj.gif");
		addImage("packagefolder", "packagefolder_obj.gif");
		addImage("web_sequence", "web_sequence.gif");
		addImage("web_sequence_item", "web_sequence_item4.gif");

		addImage("field_protected_obj", "field_protected_obj.gif");
		addImage("selected_value", "selected_value.gif");
		addImage("option_value", "option_value.gif");
		addImage("prj_obj", "prj_obj.gif");
		addImage("auto_highlight", "auto_highlight.gif");
		addImage("pattern_find", "pattern_find.gif");
		addImage("db", "db1.gif");
		addImage("doc", "doc.gif");
		addImage("extraction", "extraction.gif");

		addImage("pattern_finder", "pattern_finder2.gif");
		addImage("edit", "edit.gif");
		addImage("read_obj", "read_obj.gif");
		addImage("type", "type.gif");
		addImage("property_obj", "property_obj.gif");

		addImage("complete", "complete.gif");
		addImage("goto_item", "goto_item.gif");
		addImage("node", "node7.gif");
		addImage("child", "node_child7.gif");
		addImage("new_doc", "new_doc.gif");

	}

	/**
	 * Creates the instance on first use, so no icon is registered until one is requested.
	 */
	private static ImageList instance() {
		if (instance == null) {
			instance = new ImageList();
		}
		return instance;
	}

	/**
	 * Each getter returns null if its file was missing when the instance was built.
	 */
	public static Image getFieldPattern() {
		return instance().get("field_pattern");
	}

	public static Image getFieldDataview() {
		return instance().get("field_dataview");
	}

	public static Image getPattern() {
		return instance().get("dataPattern");
	}

	public static Image getFolder() {
		return instance().get("folder");
	}

	public static Image getFolderPatterns() {
		return instance().get("folder_patterns");
	}

	public static Image getPackage() {
		return instance().get("package");
	}

	public static Image getFolderPackage() {
		return instance().get("packagefolder");
	}

	public static Image getWebSequence() {
		return instance().get("web_sequence");
	}

	public static Image getWebSequenceItem() {
		return instance().get("web_sequence_item");
	}

	public static Image getFolderNavigation() {
		return instance().get("folder_navigation");
	}

	public static Image getFolderDataSource() {
		return instance().get("folder_datasource");
	}

	public static Image getFolderExtraction() {
		return instance().get(("folder_extraction"));
	}

	/**
	 * Input fields are shown with the protected-field icon.
	 */
	public static Image getInputField() {
		return instance().get("field_protected_obj");
	}

	public static Image getSelectValueField() {
		return instance().get("selected_value");
	}

	public static Image getOptionValueField() {
		return instance().get("option_value");
	}

	public static Image getProject() {
		return instance().get("prj_obj");
	}

	public static Image getNextPagePattern() {
		return instance().get("next_page");
	}

	public static Image getAutoHighlight() {
		return instance().get("auto_highlight");
	}

	public static Image getPatternFind() {
		return instance().get("pattern_find");
	}

	public static Image getDB() {
		return instance().get("db");
	}

	public static Image getDoc() {
		return instance().get("doc");
	}

	public static Image getExtraction() {
		return instance().get("extraction");
	}

	/**
	 * Distinct from getPatternFind: this one returns the pattern_finder key, loaded from
	 * pattern_finder2.gif.
	 */
	public static Image getFindPattern() {
		return instance().get("pattern_finder");
	}

	public static Image getEdit() {
		return instance().get("edit");
	}

	public static Image getReadObj() {
		return instance().get("read_obj");
	}

	public static Image getType() {
		return instance().get("type");
	}

	public static Image getProperty() {
		return instance().get("property_obj");
	}

	public static Image getNavComplete() {
		return instance().get("complete");
	}

	/**
	 * Returns the goto_item icon, the counterpart of the complete icon above.
	 */
	public static Image getNavChanging() {
		return instance().get("goto_item");
	}

	public static Image getRefresh() {
		return instance().get("refresh");
	}

	public static Image getNode() {
		return instance().get("node");
	}

	public static Image getChild() {
		return instance().get("child");
	}

	public static Image getNewDoc() {
		return instance().get("new_doc");
	}
}
