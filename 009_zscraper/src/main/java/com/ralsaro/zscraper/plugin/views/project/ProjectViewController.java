/*
 * Links the project tree view to the current project and to the active browser's highlighter. The
 * constructor registers the controller as a project change listener with the ProjectController
 * singleton, and dispose must be called to unregister it. Project events either reset or refresh
 * the tree. Selecting a tree node forwards it to the active highlight controller, but only when
 * highlighting is enabled and a document is loaded. The node also always goes to the outline
 * controller. setAutoHighlight switches the pattern highlight style bits on or off.
 */
package com.ralsaro.zscraper.plugin.views.project;

import com.ralsaro.zscraper.controllers.BrowserWindowsController;
import com.ralsaro.zscraper.controllers.OutlineController;
import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.controllers.browserwindow.HighlightController;
import com.ralsaro.zscraper.model.IProjectChangeListener;
import com.ralsaro.zscraper.model.ProjectChangeEvent;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;
import com.ralsaro.zscraper.pattern.page.INextPagePattern;
import com.ralsaro.zscraper.plugin.views.ZTreeViewer;
import com.ralsaro.zscraper.project.Project;

import org.eclipse.jface.viewers.ITreeContentProvider;

public class ProjectViewController  implements IProjectChangeListener{
	private ZTreeViewer projectTree;
	
	public ProjectViewController(final ZTreeViewer projectTree){
		this.projectTree = projectTree;
		// The listener is added as soon as the controller exists, and it stays registered until
		// dispose removes it.
		ProjectController.getInstance().addProjectChangeListener(this);
	}
	
	public void projectChanged(ProjectChangeEvent changeEvent) {
		// NEW_PROJECT and OPEN_PROJECT events replace the tree's root input with the event's
		// project. Every other type only refreshes the tree as it stands.
		if (changeEvent.getType() == ProjectChangeEvent.OPEN_PROJECT ||
				changeEvent.getType() == ProjectChangeEvent.NEW_PROJECT){
			projectTree.setRootInput(changeEvent.getProject());
		}else{
			projectTree.refresh();
		}
	}
	
	public void populate(){
		// Loads the current project through setInput, whereas project events go through
		// setRootInput.
		projectTree.setInput(getProject());
	}
	
	public Project getProject(){
		return ProjectController.getInstance().getCurrentProject();
	}
	
	public void setAutoHighlight(boolean autoHighlight) {
		HighlightController highlightController = BrowserWindowsController.getActiveHighlightController();
		// With no active highlight controller there is nothing to restyle, so the call does
		// nothing.
		if (highlightController == null){
			return;
		}
		int newStyle = HighlightController.HIGHLIGHT_DATA_PATTERNS | HighlightController.HIGHLIGHT_NEXT_PAGE_NODE;
		// The HIGHLIGHT_DATA_PATTERNS and HIGHLIGHT_NEXT_PAGE_NODE bits are ORed in or masked out,
		// and other style bits are kept. For example, style 3 becomes 15 when enabled, and 15
		// goes back to 3 when disabled.
		if (autoHighlight){
			highlightController.setStyle(highlightController.getStyle() | newStyle);
		}else{
			highlightController.setStyle(highlightController.getStyle() & ~newStyle);
		}
	}

	public void dispose() {
		ProjectController.getInstance().removeProjectChangeListener(this);
	}

	public void selectElement(Object object) {
		HighlightController highlightController = BrowserWindowsController.getActiveHighlightController();
		if (highlightController != null && highlightController.isEnabled()){
			// Highlighting only runs once the browser has a document to mark.
			if (BrowserWindowsController.getActiveBrowserController().isDocumentAvailable()){
				HighlightController c = highlightController;
				if (object instanceof IDataPattern){
					c.selectDataPattern((IDataPattern)object);
				}else if (object instanceof INextPagePattern){
					c.selectNextPagePattern((INextPagePattern) object);
				}else if (object instanceof IDataPatternFieldDef){
					// A field definition is highlighted inside its owning data pattern, which the
					// tree's content provider returns as the parent. If there is no parent,
					// nothing is highlighted.
					Object parent = ((ITreeContentProvider)projectTree.getContentProvider()).getParent(object);
					if (parent != null){
						c.selectDataPatternField((IDataPattern) parent, new IDataPatternFieldDef[]{(IDataPatternFieldDef) object});
					}
				}
			}
		}
		
		// The outline selection runs whatever the highlight state is, and for objects of any type.
		OutlineController.getInstance().selectElement(object);
	}
}
