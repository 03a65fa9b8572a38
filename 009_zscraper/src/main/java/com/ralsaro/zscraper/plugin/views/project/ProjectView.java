/*
 * Hosts the project tree: createPartControl wires ProjectContentProvider and ProjectLabelProvider
 * into a ZTreeViewer, adds the toolbar, global and context-menu actions, and sets the controller's
 * project as root input. The selection listener keeps the selected field current, and Edit,
 * Delete, Cut and Copy act on that field. updateActions recomputes which actions are enabled after
 * each selection and clipboard change. The ProjectViewController is built lazily on the tree and
 * disposed with the view.
 */
package com.ralsaro.zscraper.plugin.views.project;

import com.ralsaro.zscraper.controllers.BrowserWindowsController;
import com.ralsaro.zscraper.controllers.ClipboardController;
import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.controllers.WizardController;
import com.ralsaro.zscraper.datasource.IDataSource;
import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.extraction.ExtractionSequence;
import com.ralsaro.zscraper.model.webmacro.WebMacro;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;
import com.ralsaro.zscraper.pattern.page.INextPagePattern;
import com.ralsaro.zscraper.plugin.views.ZTreeViewer;
import com.ralsaro.zscraper.plugin.views.project.ProjectContentProvider.Folder;
import com.ralsaro.zscraper.project.Project;
import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.utils.ImageList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.ViewPart;

/**
 * The project tree. Selecting an item highlights it on the page and shows it in the Outline; the
 * item can be edited in its wizard, deleted, cut, copied and pasted.
 */
public class ProjectView extends ViewPart {

	private ZTreeViewer projectTree;
	private ProjectViewController controller;
	/**
	 * First element of the last tree selection, or null when the selection is empty.
	 */
	private Object selected;

	private final Action actionAutoHighlight = new Action("Auto Highlight", IAction.AS_CHECK_BOX) {
		public void run() {
			// With no active highlight controller, the check state flips but nothing else changes.
			if (BrowserWindowsController.getActiveHighlightController() != null) {
				getController().setAutoHighlight(isChecked());
			}
		}
	};

	private final Action actionEdit = new Action("Edit") {
		public void run() {
			editElement(selected);
		}
	};

	private final Action actionDelete = new Action("Delete", ImageDescriptorsList.getRemove()) {
		public void run() {
			ProjectController.getInstance().deleteObject(selected);
		}
	};

	private final Action actionCut = new Action("Cut") {
		public void run() {
			// Copies first and then cuts, the same pair of calls ProjectClipboardTest makes, so
			// the clipboard holds the item once cutObject has taken it out of the project.
			ProjectController.getInstance().copyObject(selected);
			ProjectController.getInstance().cutObject(selected);
			// Refreshes enablement so that Paste turns on once the clipboard holds something.
			updateActions();
		}
	};

	private final Action actionCopy = new Action("Copy") {
		public void run() {
			ProjectController.getInstance().copyObject(selected);
			updateActions();
		}
	};

	private final Action actionPaste = new Action("Paste") {
		public void run() {
			ProjectController.getInstance().pasteObject();
		}
	};

	public void createPartControl(Composite parent) {
		// SWT.SINGLE limits the selection to one element, matching the single selected field.
		projectTree = new ZTreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		projectTree.setContentProvider(new ProjectContentProvider());
		projectTree.setLabelProvider(new ProjectLabelProvider());
		projectTree.setShowRoot(true);
		projectTree.setAutoExpandLevel(2);
		projectTree.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Becomes null when the selection is emptied; updateActions then disables the item
				// actions, and the controller receives null.
				selected = ((IStructuredSelection) event.getSelection()).getFirstElement();
				updateActions();
				getController().selectElement(selected);
			}
		});
		projectTree.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// Reads the field kept by the selection listener rather than the event's own
				// selection.
				editElement(selected);
			}
		});

		actionAutoHighlight.setImageDescriptor(ImageDescriptor.createFromImage(ImageList.getAutoHighlight()));
		actionEdit.setImageDescriptor(ImageDescriptor.createFromImage(ImageList.getEdit()));
		IActionBars bars = getViewSite().getActionBars();
		IToolBarManager tm = bars.getToolBarManager();
		tm.add(actionAutoHighlight);
		tm.add(actionEdit);
		tm.add(actionDelete);
		// As global handlers, these actions serve the workbench's Delete, Cut, Copy and Paste
		// commands while this view is active.
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), actionDelete);
		bars.setGlobalActionHandler(ActionFactory.CUT.getId(), actionCut);
		bars.setGlobalActionHandler(ActionFactory.COPY.getId(), actionCopy);
		bars.setGlobalActionHandler(ActionFactory.PASTE.getId(), actionPaste);

		MenuManager manager = new MenuManager();
		manager.add(actionEdit);
		manager.add(actionCut);
		manager.add(actionCopy);
		manager.add(actionPaste);
		manager.add(actionDelete);
		// The same action objects sit in the toolbar, the context menu and the global handlers, so
		// one setEnabled call updates every place.
		projectTree.getTree().setMenu(manager.createContextMenu(projectTree.getTree()));

		// Runs before any selection, so with selected still null the item actions start disabled.
		updateActions();
		// The controller is built by this call at the latest, after projectTree exists, because it
		// is constructed on the tree. With no project, the tree gets no input here.
		Project project = getController().getProject();
		if (project != null) {
			projectTree.setRootInput(project);
		}
	}

	/**
	 * Project items can be edited, deleted, cut and copied; the project and its folders cannot.
	 * A copied or cut item is pasted into its own folder, whatever is selected.
	 */
	private void updateActions() {
		boolean item = selected != null && !(selected instanceof Project) && !(selected instanceof Folder);
		actionEdit.setEnabled(item);
		actionDelete.setEnabled(item);
		actionCut.setEnabled(item);
		actionCopy.setEnabled(item);
		// Paste asks the clipboard, using Object.class, and does not depend on the selection.
		actionPaste.setEnabled(ClipboardController.getInstance().containsObjectClass(Object.class));
	}

	/**
	 * Opens the edit wizard of the item; a field def opens its pattern's and a child extraction
	 * its root's.
	 */
	private void editElement(Object element) {
		WizardController wizards = WizardController.getInstance();
		// Reassigning element lets a field def fall through to the IDataPattern branch below.
		if (element instanceof IDataPatternFieldDef) {
			element = ((IDataPatternFieldDef) element).getPattern();
		}
		// A Project, a Folder, null or any other type matches no branch and opens nothing.
		if (element instanceof IDataPattern) {
			wizards.callEditDataPatternWizard((IDataPattern) element);
		} else if (element instanceof INextPagePattern) {
			wizards.callEditNextPagePatternWizard((INextPagePattern) element);
		} else if (element instanceof DataView) {
			wizards.callEditDataViewWizard((DataView) element);
		} else if (element instanceof WebMacro) {
			wizards.callEditWebSequenceWizard((WebMacro) element);
		} else if (element instanceof IDataSource) {
			wizards.callEditDataSourceWizard((IDataSource) element);
		} else if (element instanceof ExtractionSequence) {
			ExtractionSequence root = (ExtractionSequence) element;
			// Walks up getParent to the top sequence; for root > a > b, editing b opens root's
			// wizard.
			while (root.getParent() != null) {
				root = root.getParent();
			}
			wizards.callEditExtractionSequence(root);
		}
	}

	public void setFocus() {
		projectTree.getControl().setFocus();
	}

	public void dispose() {
		// The controller exists only if getController ran, so it may still be null here.
		if (controller != null) {
			controller.dispose();
		}
		super.dispose();
	}

	/**
	 * Created on first use, after the tree exists.
	 */
	private ProjectViewController getController() {
		if (controller == null) {
			controller = new ProjectViewController(projectTree);
		}
		return controller;
	}
}
