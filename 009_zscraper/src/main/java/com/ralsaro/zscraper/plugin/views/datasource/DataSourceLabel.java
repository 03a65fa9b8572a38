/*
 * Label provider for the data source tree. The ROOT marker gets a database icon and the text "Data
 * Source". Data source definitions supply their own image and name, and any other element gets
 * neither.
 */
package com.ralsaro.zscraper.plugin.views.datasource;

import com.ralsaro.zscraper.datasource.IDataSourceDefinition;
import com.ralsaro.zscraper.utils.ImageList;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class DataSourceLabel extends LabelProvider {

	public Image getImage(Object element) {
		if (element == DataSourceContentProvider.ROOT) {
			return ImageList.getDB();
		} else if (element instanceof IDataSourceDefinition) {
			return ((IDataSourceDefinition) element).getImage();
		}
		return null;
	}

	public String getText(Object element) {
		if (element == DataSourceContentProvider.ROOT) {
			return "Data Source";
		} else if (element instanceof IDataSourceDefinition) {
			return ((IDataSourceDefinition) element).getName();
		}
		return null;
	}
}
