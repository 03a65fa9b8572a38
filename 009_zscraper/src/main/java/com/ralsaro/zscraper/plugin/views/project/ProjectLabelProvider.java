/*
 * Gives the project tree its icons and labels, matching elements by type in a fixed order of
 * checks. A folder's icon and name come from its kind, which indexes FOLDER_NAMES directly. Items
 * that implement INamedItem show their name, and anything else falls back to the LabelProvider
 * default text.
 */
package com.ralsaro.zscraper.plugin.views.project;

import com.ralsaro.zscraper.datasource.IDataSource;
import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.extraction.ExtractionSequence;
import com.ralsaro.zscraper.model.webmacro.WebMacro;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;
import com.ralsaro.zscraper.pattern.page.INextPagePattern;
import com.ralsaro.zscraper.plugin.views.project.ProjectContentProvider.Folder;
import com.ralsaro.zscraper.project.INamedItem;
import com.ralsaro.zscraper.project.Project;
import com.ralsaro.zscraper.utils.ImageList;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Folders read their kind; every project item reads its name, a null name as "".
 */
public class ProjectLabelProvider extends LabelProvider {

	/**
	 * Ordered by the ProjectContentProvider kind constants, from 0 DATA_PATTERNS to 5 EXTRACTIONS;
	 * a kind outside 0..5 would throw on lookup.
	 */
	private static final String[] FOLDER_NAMES = { "Data Patterns", "Next Page Patterns", "Web Macros",
			"Data Views", "Data Sources", "Extractions" };

	@Override
	public Image getImage(Object element) {
		if (element instanceof Project) return ImageList.getProject();
		if (element instanceof Folder) {
			switch (((Folder) element).getKind()) {
			case ProjectContentProvider.DATA_PATTERNS: return ImageList.getFolderPatterns();
			case ProjectContentProvider.NEXT_PAGE_PATTERNS: return ImageList.getFolder();
			case ProjectContentProvider.WEB_MACROS: return ImageList.getFolderNavigation();
			case ProjectContentProvider.DATA_VIEWS: return ImageList.getFolderPackage();
			case ProjectContentProvider.DATA_SOURCES: return ImageList.getFolderDataSource();
			// EXTRACTIONS, and any other kind, share the extraction folder icon.
			default: return ImageList.getFolderExtraction();
			}
		}
		// Checked before IDataPattern, so an element that implements both types gets the field
		// icon.
		if (element instanceof IDataPatternFieldDef) return ImageList.getFieldPattern();
		if (element instanceof IDataPattern) return ImageList.getPattern();
		if (element instanceof INextPagePattern) return ImageList.getNextPagePattern();
		if (element instanceof WebMacro) return ImageList.getWebSequence();
		if (element instanceof DataView) return ImageList.getPackage();
		// A data source takes its icon from its own definition, so each definition can supply a
		// different icon.
		if (element instanceof IDataSource) return ((IDataSource) element).getDataSourceDefinition().getImage();
		if (element instanceof ExtractionSequence) return ImageList.getExtraction();
		return null;
	}

	@Override
	public String getText(Object element) {
		if (element instanceof Folder) return FOLDER_NAMES[((Folder) element).getKind()];
		if (element instanceof INamedItem) {
			String name = ((INamedItem) element).getName();
			return name == null ? "" : name;
		}
		return super.getText(element);
	}
}
