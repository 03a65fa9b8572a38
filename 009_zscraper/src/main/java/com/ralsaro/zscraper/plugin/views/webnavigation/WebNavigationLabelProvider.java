/*
 * Supplies the image, text and background for each column of the navigation history table, where
 * every row is a NavigationHistoryEvent. Column 0 holds a status icon, column 1 the formatted date
 * and column 2 the URL. The row background depends on the event type. The three colors are read
 * from preferences when the provider is built and are replaced by WebNavigationController when
 * those preferences change.
 */
package com.ralsaro.zscraper.plugin.views.webnavigation;

import com.ralsaro.zscraper.model.NavigationHistoryEvent;
import com.ralsaro.zscraper.plugin.preferences.WebNavigationPreferences;
import com.ralsaro.zscraper.utils.ImageList;

import java.text.DateFormat;

import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public class WebNavigationLabelProvider extends LabelProvider implements
ITableLabelProvider, ITableColorProvider{
	/**
	 * Left package-private so the controller can dispose and reassign these colors.
	 */
	Color navChangingBGColor = WebNavigationPreferences.getWebChangingColor();
	Color navChangedBGColor = WebNavigationPreferences.getWebChangedColor();
	Color navErrorBGColor = WebNavigationPreferences.getWebErrorColor();
	
	public Image getColumnImage(Object element, int columnIndex) {
		final NavigationHistoryEvent event = (NavigationHistoryEvent) element;
		switch (columnIndex) {
		case 0:
			// Only CHANGING and CHANGED get an icon. Other types show no image.
			if (event.getType() == NavigationHistoryEvent.CHANGING){
				return ImageList.getNavChanging();
			}else if (event.getType() == NavigationHistoryEvent.CHANGED){
				return ImageList.getNavComplete();
			}
			break;
		}
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		final NavigationHistoryEvent event = (NavigationHistoryEvent) element;
		switch (columnIndex) {
		case 0:
			// The icon column carries a single space instead of text.
			return " ";
		case 1:
			// Builds a date-time formatter for the default locale on every call.
			return DateFormat.getDateTimeInstance().format(event.getDate());
		case 2:
			return event.getUrl();
		default:
			return null;
		}	
	}

	public Color getForeground(Object element, int columnIndex) {
		// A null foreground keeps the table's default text color.
		return null;
	}

	public Color getBackground(Object element, int columnIndex) {
		final NavigationHistoryEvent event = (NavigationHistoryEvent) element;
		// Types other than CHANGING, CHANGED and ERROR return null, which leaves the table's
		// default background.
		switch (event.getType()){
			case NavigationHistoryEvent.CHANGING:{
				return navChangingBGColor;
			}
			case NavigationHistoryEvent.CHANGED:{
				return navChangedBGColor;
			}
			case NavigationHistoryEvent.ERROR:{
				return navErrorBGColor;
			}
		}
		return null;
	}
}
