/*
 * Recorded web macro made of a start page URL, an ordered list of WebMacroItem steps and a
 * WebMacroParamSet, with a name and description, all persisted. Items are appended through addItem
 * and read either as a copied array or by iterating the live list. The nested content and label
 * providers expose the macro as an outline tree. The tree runs from the macro to its items, then
 * to each item's input data, then to each select's options, with icons and text chosen by element
 * class.
 */
package com.ralsaro.zscraper.model.webmacro;

import com.ralsaro.serialization.PersistentField;
import com.ralsaro.zscraper.model.IOutlineSupport;
import com.ralsaro.zscraper.plugin.views.outline.OutlineContentProvider;
import com.ralsaro.zscraper.project.INamedItem;
import com.ralsaro.zscraper.utils.ImageList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class WebMacro implements Iterable<WebMacroItem>, INamedItem, IOutlineSupport
{
    /**
     * Builds the outline tree on demand straight from the model and caches nothing, so each call
     * reflects the current items and inputs.
     */
    private static final class WebMacroContentProvider implements ITreeContentProvider {
        WebMacroContentProvider() {
        }

        public Object[] getElements(Object inputElement) {
            // Macro children are a start page line plus every item, passed to
            // OutlineContentProvider.addNamedNode together with the macro itself.
            if (inputElement instanceof WebMacro){
            	WebMacro macro = (WebMacro)inputElement;
            	return OutlineContentProvider.addNamedNode(inputElement, 
                		new Object[]{"startPage: " + macro.getStartPageUrl()}, 
                		macro.getItems());
            }
            // Item children are a url line plus all of its input data, OptionValue entries
            // included.
            if (inputElement instanceof WebMacroItem){
            	WebMacroItem item = (WebMacroItem)inputElement;
            	return OutlineContentProvider.addNamedNode(inputElement, 
                		new Object[]{"url: " + item.getUrl()}, 
                		item.getInputData(true));
            }
            // A select's children are its options; a missing options array yields none.
            if (inputElement instanceof SelectValue){
            	return ((SelectValue)inputElement).getOptions();
            }
            // Any other element, such as an InputValue or a header string, is a leaf.
            return new Object[0];
        }

        public Object[] getChildren(Object parentElement) {
            // Children follow the same rules as top-level elements, so any of these objects can
            // serve as the viewer input.
            return getElements(parentElement);
        }

        public Object getParent(Object element) {
            // Parents are not tracked, so the viewer cannot walk upward from an element.
            return null;
        }

        public boolean hasChildren(Object element) {
            // Builds the full child array just to test its length, so the cost grows with the
            // element's children.
            if (getElements(element).length > 0){
                return true;
            }
            return false;
        }

        public void dispose() {
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }
    }

    private static final class WebMacroLabelProvider extends LabelProvider
    {
        WebMacroLabelProvider()
        {
        }

        @Override
        public Image getImage(Object element)
        {
            // Icons are chosen by class; anything else, including the start page and url strings,
            // gets no image.
            if (element instanceof WebMacro){
                return ImageList.getWebSequence();
            } else if (element instanceof WebMacroItem){
                return ImageList.getWebSequenceItem();
            } else if (element instanceof InputValue){
            	return ImageList.getInputField();
            } else if (element instanceof SelectValue){
            	return ImageList.getSelectValueField();
            } else if (element instanceof OptionValue){
            	return ImageList.getOptionValueField();
            } 
            return null;
        }

        @Override
        public String getText(Object element)
        {
            // Items show their URL; every other element shows its toString text.
            if (element instanceof WebMacroItem){
                return ((WebMacroItem)element).getUrl();
            }
            return element.toString();
        }
    }

    @PersistentField
    private String name;
    @PersistentField
    private String description;
    @PersistentField
    private String startPageUrl;
    /**
     * Steps in the order they were added; the constructor creates the list empty.
     */
    @PersistentField
    private List<WebMacroItem> items;

    /**
     * Name and description stay null until set.
     */
    public WebMacro(String startPageUrl) {
    	this.startPageUrl = startPageUrl;
        items = new ArrayList<WebMacroItem>();
	}
    
    public WebMacroItem[] getItems() {
    	// Returns a copy, so changing the array does not change the macro.
    	return items.toArray(new WebMacroItem[items.size()]);
    }
    
    public void addItem(WebMacroItem item) {
    	items.add(item);
    }
    
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStartPageUrl() {
		return startPageUrl;
	}
	
	public Iterator<WebMacroItem> iterator() {
		// Iterates the live ArrayList, so adding items during iteration ends in
		// ConcurrentModificationException.
		return items.iterator();
	}

	public ITreeContentProvider getContentProvider() {
		return new WebMacroContentProvider();
	}

	public ILabelProvider getLabelProvider() {
		 return new WebMacroLabelProvider();
	}
	
    @PersistentField
	private WebMacroParamSet paramSet = new WebMacroParamSet();

	public WebMacroParamSet getParamSet() {
		return paramSet;
	}
	
	public void setParamSet(WebMacroParamSet paramSet){
		this.paramSet = paramSet;
	}
	
}
