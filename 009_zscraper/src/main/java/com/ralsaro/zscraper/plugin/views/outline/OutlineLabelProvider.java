/*
 * Supplies icons and text for outline rows. The known project item types get fixed images and
 * prefixed labels; other elements go to the inner label providers registered by outline-supporting
 * inputs, and then to a fallback based on the element itself. The type checks run in order, so an
 * element that matches several types gets the first match's image or text.
 */
package com.ralsaro.zscraper.plugin.views.outline;

import com.ralsaro.zscraper.datasource.IDataSource;
import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.dataview.DataViewFieldDef;
import com.ralsaro.zscraper.dataview.FieldType;
import com.ralsaro.zscraper.dataview.FieldTypeProvider;
import com.ralsaro.zscraper.extraction.ExtractionSequence;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;
import com.ralsaro.zscraper.pattern.page.INextPagePattern;
import com.ralsaro.zscraper.plugin.views.outline.OutlineContentProvider.NamedItemNode;
import com.ralsaro.zscraper.project.INamedItem;
import com.ralsaro.zscraper.utils.ImageList;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

class OutlineLabelProvider extends LabelProvider {

	/**
	 * Extra label providers; one added twice is kept once, and their iteration order is not fixed.
	 */
	private Set<ILabelProvider> innerProvider = new HashSet<ILabelProvider>();

	@Override
	public Image getImage(Object element) {

		// Data sources take their image from their definition; each other listed type maps to a
		// fixed icon.
		if(element instanceof IDataPatternFieldDef) return ImageList.getFieldPattern();
		else if(element instanceof DataViewFieldDef) return ImageList.getFieldDataview();
		else if(element instanceof DataView) return ImageList.getPackage();
		else if(element instanceof IDataPattern) return ImageList.getPattern();
		else if(element instanceof INextPagePattern) return ImageList.getNextPagePattern();
		else if(element instanceof ExtractionSequence) return ImageList.getExtraction();
		else if(element instanceof IDataSource) return ((IDataSource) element).getDataSourceDefinition().getImage();
		else if(element instanceof NamedItemNode) return ImageList.getReadObj();
		else if(element instanceof FieldType){
			return ImageList.getType();
		}
		else {
			for(Iterator<ILabelProvider> itLP = innerProvider.iterator();itLP.hasNext();){
				ILabelProvider labelProvider = itLP.next();
				// The first inner provider with a non-null image wins; that provider is asked
				// twice, once to test and once to return.
				if(labelProvider.getImage(element) !=null) return labelProvider.getImage(element);
			}
			
			// Plain strings with no image from an inner provider get the property icon; anything
			// else gets no image.
			if(element instanceof String) return ImageList.getProperty();
			return null;
		}
	}

	@Override
	public String getText(Object element) {
		// A named item shows "name: " plus its name, with a null name shown as empty; an item
		// named "Books" reads "name: Books".
		if(element instanceof INamedItem) return "name: " + (((INamedItem) element).getName() == null ? "" : ((INamedItem) element).getName());
		else if(element instanceof NamedItemNode) return "desc: " + (((NamedItemNode) element).getDescription() == null ? "" : ((NamedItemNode) element).getDescription());
		else if(element instanceof FieldType){
			return "type: " + FieldTypeProvider.instance().getNameForType((FieldType)element);
		}
		else {
			for(Iterator<ILabelProvider> itLP = innerProvider.iterator();itLP.hasNext();){
				ILabelProvider labelProvider = itLP.next();
				if(labelProvider.getText(element) !=null) return labelProvider.getText(element);
			}
			
			// Falls back to toString, or to an empty string for null.
			if(element != null) return element.toString();
			return "";
		}
		
	}
	
	public void addInnerLabelProvider(ILabelProvider labelProvider){
		if(!innerProvider.contains(labelProvider)) innerProvider.add(labelProvider);
	}

}
