/*
 * Supplies icons and text for the data view tree. The Project root shows as "Data Views", and each
 * DataView shows its name with the current row count from the attached window. The labels
 * therefore depend on the controller's state at refresh time.
 */
package com.ralsaro.zscraper.plugin.views.dataview;

import com.ralsaro.zscraper.dataview.DataSet;
import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.project.Project;
import com.ralsaro.zscraper.utils.ImageList;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Implements DataView tree label provider
 * 
 */
public class DataViewLabelProvider extends LabelProvider {

	// Controller
	private DataViewController controller;

	/**
	 * Constructor
	 * 
	 * @param controller
	 */
	DataViewLabelProvider(DataViewController controller) {
		this.controller = controller;
	}

	/**
	 * Override
	 * 
	 * @see org.eclipse.jface.viewers.LabelProvider#getImage(java.lang.Object)
	 */
	public Image getImage(Object element) {
		if (element instanceof Project) {
			return ImageList.getFolderPackage();
		} else if (element instanceof DataView) {
			return ImageList.getPackage();
		}
		return super.getImage(element);
	}

	/**
	 * Override
	 * 
	 * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object element) {
		if (element instanceof Project) {
			return "Data Views";
		} else if (element instanceof DataView) {
			DataView dataView = (DataView) element;
			// For example, a view named orders with 5 fetched rows reads "orders (5 rows)". With
			// no attached window or no DataSet it reads "orders (0 rows)".
			BrowserWindow wnd = controller.getAttachedWindow();
			DataSet ds = wnd == null ? null : wnd.getDataExtractionController()
					.getViewData(dataView);
			// String.valueOf turns a null name into the text "null" instead of failing.
			return new StringBuilder(String.valueOf(dataView.getName()))
					.append(" (").append(ds == null ? 0 : ds.getRowCount())
					.append(" ").append("rows").append(")").toString();
		}
		return super.getText(element);
	}

}
