/*
 * Drives the outline tree. It listens for outline selection events and project changes through the
 * singleton outline and project controllers, and it owns the content and label providers that the
 * tree uses. A selected element is mapped to the project item that contains it, which becomes the
 * tree input; the element itself is then selected and revealed in the fully expanded tree. The
 * constructor registers the listeners and dispose removes them.
 */
package com.ralsaro.zscraper.plugin.views.outline;

import com.ralsaro.zscraper.controllers.OutlineController;
import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.dataview.DataViewFieldDef;
import com.ralsaro.zscraper.model.IOutlineEventListener;
import com.ralsaro.zscraper.model.IOutlineSupport;
import com.ralsaro.zscraper.model.IProjectChangeListener;
import com.ralsaro.zscraper.model.OutlineEvent;
import com.ralsaro.zscraper.model.ProjectChangeEvent;
import com.ralsaro.zscraper.model.webmacro.InputData;
import com.ralsaro.zscraper.model.webmacro.WebMacro;
import com.ralsaro.zscraper.model.webmacro.WebMacroItem;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;

import org.eclipse.jface.viewers.StructuredSelection;

public class OutlineViewController implements IOutlineEventListener, IProjectChangeListener {

	private OutlineView view;
	/**
	 * One instance of each lives as long as this controller, and inner providers added by setInput
	 * stay in them across later inputs.
	 */
	private OutlineContentProvider contentProvider = new OutlineContentProvider();
	private OutlineLabelProvider labelProvider = new OutlineLabelProvider();
	
	public OutlineViewController(OutlineView view){
		this.view = view;
		OutlineController.getInstance().addOutlineEventListener(this);
		ProjectController.getInstance().addProjectChangeListener(this);
	}
	
	public void dispose(){
		OutlineController.getInstance().removeOutlineEventListener(this);
		ProjectController.getInstance().removeProjectChangeListener(this);
	}
	
	@Override
	public void outlineElementSelected(OutlineEvent event) {
		setInput(event.getElement());
	}	

	public void setInput(Object element){
		// A null element clears the tree without touching the providers or the selection.
		if(element == null){
			view.outLineViewer.setInput(null);
		} else {
			if(element instanceof IOutlineSupport){
				// Outline-supporting elements contribute their own providers, so the tree can
				// render children that the built-in types do not cover.
				contentProvider.addInnerContentProvider(((IOutlineSupport)element).getContentProvider());
				labelProvider.addInnerLabelProvider(((IOutlineSupport)element).getLabelProvider());
			}
			Object newInput = getRealInput(element);
			// The input is reset only when the containing item differs by identity, so selecting
			// another field of the same data view keeps the current tree.
			if(newInput != view.outLineViewer.getInput()) view.outLineViewer.setInput(newInput);
			view.outLineViewer.expandAll();
			// The selection is the original element, not the input, so choosing a field def
			// highlights that field under its data view.
			view.outLineViewer.setSelection(new StructuredSelection(element));
			view.outLineViewer.getTree().showSelection();
		}
	}

	// resolves a child element to the project item that contains it
	private Object getRealInput(Object element){
		// Matching is by identity; a field, macro item or input data not found in the current
		// project falls through and is returned unchanged.
		if(element instanceof DataViewFieldDef) {
			for (DataView dataView : ProjectController.getInstance().getCurrentProject().getDataViews()){
				for(DataViewFieldDef fieldDef : dataView.getFieldDefs()){
					if(fieldDef == element) return dataView;
				}
			}
		}
		if(element instanceof IDataPatternFieldDef){
			for(IDataPattern dataPattern : ProjectController.getInstance().getCurrentProject().getDataPatterns()){
				for(IDataPatternFieldDef fieldDef :dataPattern.getFieldDefs()){
					if(fieldDef == element) return dataPattern;
				}
			}
		}
		if(element instanceof WebMacroItem) {
			for(WebMacro webMacro:ProjectController.getInstance().getCurrentProject().getWebMacros()){
				for(WebMacroItem item : webMacro.getItems()){
					if(item == element) return webMacro;
				}
			}
		}
		if(element instanceof InputData){
			for(WebMacro webMacro:ProjectController.getInstance().getCurrentProject().getWebMacros()){
				for(WebMacroItem item : webMacro.getItems()){
					for(InputData data : item.getInputData(true)){
						if(data == element) return webMacro;
					}
				}
			}
			return element;
		}
		
		return element;
	}

	@Override
	public void projectChanged(ProjectChangeEvent changeEvent) {
		// A project change only refreshes the current input and does not recompute it.
		view.outLineViewer.refresh();
	}
	
	public OutlineLabelProvider getLabelProvider(){
		return labelProvider;
	}
	
	public OutlineContentProvider getContentProvider(){
		return contentProvider;
	}

}
