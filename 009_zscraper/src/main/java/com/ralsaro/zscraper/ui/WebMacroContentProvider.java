/*
 * Supplies a tree viewer with a WebMacro's items, each item's input data and each select value's
 * options, choosing children by the parent's runtime type. Parent lookups come from child2parent,
 * which inputChanged rebuilds from the whole macro each time the viewer's input changes.
 */
package com.ralsaro.zscraper.ui;

import com.ralsaro.zscraper.model.webmacro.InputData;
import com.ralsaro.zscraper.model.webmacro.OptionValue;
import com.ralsaro.zscraper.model.webmacro.SelectValue;
import com.ralsaro.zscraper.model.webmacro.WebMacro;
import com.ralsaro.zscraper.model.webmacro.WebMacroItem;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Tree content provider for a web macro: its items, their input data and
 * the options of select values.
 */
public final class WebMacroContentProvider implements ITreeContentProvider {

	/**
	 * Filled only in inputChanged, so getParent returns null for elements added to the macro after
	 * the input was set. Keys are matched by equals and hashCode.
	 */
	private Map<Object,Object> child2parent = new HashMap<Object,Object>();
	
	
	public WebMacroContentProvider() {
	}

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof WebMacro){
			return ((WebMacro)parentElement).getItems();
		}else if (parentElement instanceof WebMacroItem){
			return ((WebMacroItem)parentElement).getInputData(false);
		}else if (parentElement instanceof SelectValue){
			return ((SelectValue)parentElement).getOptions();
		}
		
		return new Object[0];
	}

	public Object getParent(Object element) {
		return child2parent.get(element);
	}

	public boolean hasChildren(Object element) {
		if(getChildren(element).length>0){
			return true;
		}else{
			return false;
		}
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		child2parent.clear();
		if(newInput!=null){
			// Any non-null input must be a WebMacro, otherwise this cast throws
			// ClassCastException.
			WebMacro macro = (WebMacro)newInput;
			for (WebMacroItem item : macro.getItems()) {
				child2parent.put(item,macro);
				
				// The map walks getInputData(true), while getChildren shows getInputData(false).
				for (InputData data : item.getInputData(true)) {
					child2parent.put(data,item);
					
					if(data instanceof SelectValue){
						for (OptionValue option : ((SelectValue)data).getOptions()) {
							child2parent.put(option,data);
						}
					}
				}
			}
		}
	}
}
