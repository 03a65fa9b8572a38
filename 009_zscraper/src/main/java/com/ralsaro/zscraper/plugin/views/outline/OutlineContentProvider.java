/*
 * Builds the outline tree. For each known project item type it returns a description node for the
 * item, when the item is named, followed by its field definitions or field type; for any other
 * element it asks the inner providers registered by outline-supporting inputs. The same method
 * serves for root elements and for children, and no parent is ever reported.
 */
package com.ralsaro.zscraper.plugin.views.outline;

import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.dataview.DataViewFieldDef;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;
import com.ralsaro.zscraper.pattern.page.INextPagePattern;
import com.ralsaro.zscraper.project.INamedItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class OutlineContentProvider implements ITreeContentProvider {

	/**
	 * A set, so a provider added twice is kept once; a HashSet's iteration order is not fixed,
	 * which matters because the first provider that yields elements wins.
	 */
	private Set<ITreeContentProvider> innerProviders = new HashSet<ITreeContentProvider>();
	
	/**
	 * Wraps a named item so that its description appears as a separate child row beneath the item.
	 */
	public static class NamedItemNode {
		private INamedItem item;
		
		public NamedItemNode(INamedItem item){
			this.item = item;
		}
		
		public String getDescription(){
			return  item.getDescription();
		}

	}
	
	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
	
	@Override
	public Object[] getChildren(Object parentElement) {
		return getElements(parentElement);
	}

	@Override
	public Object getParent(Object element) {
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		// Named items report children without calling getElements; any other element is expanded
		// once to check.
		if(element instanceof INamedItem) return true;
		else {
			Object[] result = getElements(element);
			if(result != null && result.length > 0) return true;
		}
		
		return false;
	}

	@Override
	public Object[] getElements(Object element) {
		if(element instanceof IDataPattern){
			IDataPattern dataPattern = (IDataPattern) element;
			return addNamedNode(dataPattern, dataPattern.getFieldDefs());
		}
		else if(element instanceof IDataPatternFieldDef){
			IDataPatternFieldDef dataPatternFieldDef = (IDataPatternFieldDef) element;
			return addNamedNode(dataPatternFieldDef);
		}
		else if(element instanceof INextPagePattern){
			INextPagePattern nextPagePattern = (INextPagePattern) element;
			return addNamedNode(nextPagePattern);
		}
		else if(element instanceof DataView){
			DataView dataView = (DataView) element;
			return addNamedNode(dataView,dataView.getFieldDefs());
		}
		else if(element instanceof DataViewFieldDef){
			DataViewFieldDef dataViewFieldDef = (DataViewFieldDef) element;
			// A data view field's only child besides its description is its field type.
			return addNamedNode(dataViewFieldDef,new Object[]{dataViewFieldDef.getFieldType()});
		}
		else {
			// the first inner provider that yields elements wins
			for(Iterator<ITreeContentProvider> itCP = innerProviders.iterator();itCP.hasNext();){
				ITreeContentProvider cp = itCP.next();
				Object[] elements = cp.getElements(element);
				// Each inner provider must return a non-null array here.
				if(elements.length>0) return elements;
			}
			
			return new Object[]{};
		}
	}

	/**
	 * Same as the two-argument form with no data, giving either a single description node or an
	 * empty array.
	 */
	public static Object[] addNamedNode(Object element){
		return addNamedNode(element, new Object[0]);
	}
	
	/**
	 * The description node, when present, comes first and the data follows in its given order; for
	 * example, a named pattern with two field defs yields three entries.
	 */
	public static Object[] addNamedNode(Object element,Object[] data){
		List<Object> lst = new ArrayList<Object>();
		
		if(element instanceof INamedItem) lst.add(new NamedItemNode((INamedItem)element));
		lst.addAll(Arrays.asList(data));
		
		return lst.toArray();
	}

	
	public static Object[] addNamedNode(Object element,Object[] data,Object[] extraData){
		List<Object> lst = new ArrayList<Object>();
		
		if(element instanceof INamedItem) lst.add(new NamedItemNode((INamedItem)element));
		lst.addAll(Arrays.asList(data));
		lst.addAll(Arrays.asList(extraData));
		
		return lst.toArray();
	}

	public void addInnerContentProvider(ITreeContentProvider contentProvider){
		if(!innerProviders.contains(contentProvider)) innerProviders.add(contentProvider);
	}



}
