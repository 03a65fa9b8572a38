/*
 * Supplies text and icons for a two-column web macro viewer. Column 0 shows an icon with the
 * item's URL or the field's name, and column 1 shows the field's current value. Anything else,
 * including a WebMacroItem in column 1 or an unknown element type, gets null.
 */
package com.ralsaro.zscraper.ui;

import com.ralsaro.zscraper.model.webmacro.InputValue;
import com.ralsaro.zscraper.model.webmacro.OptionValue;
import com.ralsaro.zscraper.model.webmacro.SelectValue;
import com.ralsaro.zscraper.model.webmacro.WebMacroItem;
import com.ralsaro.zscraper.utils.ImageList;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public final class WebMacroLabelProvider extends LabelProvider implements ITableLabelProvider {
	
	public Image getColumnImage(Object element, int columnIndex) {
		if(columnIndex==0){
			if(element instanceof WebMacroItem)
				return ImageList.getWebSequenceItem();
			else if (element instanceof InputValue){
				return ImageList.getInputField();
			}else if (element instanceof SelectValue){
				return ImageList.getSelectValueField();
			}else if (element instanceof OptionValue){
				return ImageList.getOptionValueField();
			}
		}
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		if(columnIndex==0){
			// Checks run top to bottom, so an element matching several of these types gets the
			// first matching branch.
			if(element instanceof WebMacroItem)
				return ((WebMacroItem)element).getUrl();
			else if (element instanceof InputValue){
				return ((InputValue)element).getName();
			}else if (element instanceof SelectValue){
				return ((SelectValue)element).getName();
			}else if (element instanceof OptionValue){
				return ((OptionValue)element).getName();
			}
		}else if(columnIndex==1){
			if (element instanceof InputValue){
				return ((InputValue)element).getValue();
			}else if (element instanceof SelectValue){
				// The selected index is written in decimal, so index 2 shows as "2".
				return Integer.toString(((SelectValue)element).getSelectedIndex());
			}else if (element instanceof OptionValue){
				return ((OptionValue)element).getSelected()?"true":"false";
			}
			
		}
		return null;
	}
}
