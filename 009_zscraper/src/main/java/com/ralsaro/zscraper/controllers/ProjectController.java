/*
 * Keeps the workbench's current Project and routes project changes through it: each add, remove,
 * open, new or save call updates the Project and then notifies registered IProjectChangeListeners
 * with a ProjectChangeEvent via fireProjectChanged, which also raises a controller STATE_CHNAGED
 * event. Creating or opening a project first passes through querySave, which may prompt to save
 * unsaved changes. Removal cascades through references: a removed data pattern takes its data
 * views with it, and a removed data view clears extraction links to it and removes the data
 * sources built on it. Copy and paste go through ClipboardController, and paste reuses the add
 * methods.
 */
package com.ralsaro.zscraper.controllers;

import com.ralsaro.zscraper.datasource.IDataSource;
import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.extraction.ExtractionSequence;
import com.ralsaro.zscraper.model.ControllerEvent;
import com.ralsaro.zscraper.model.IProjectChangeListener;
import com.ralsaro.zscraper.model.ProjectChangeEvent;
import com.ralsaro.zscraper.model.webmacro.WebMacro;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.page.INextPagePattern;
import com.ralsaro.zscraper.project.INamedItem;
import com.ralsaro.zscraper.project.Project;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;

public class ProjectController extends ManageStateAbstractController {
	static private 	Logger	log	   = Logger.getLogger(ProjectController.class);
	static private final String ALL_FILES = "All Files (*.*)";

	static private final String ZWEBSCRAP_PROJECT_FILES = "Websundew Project Files";
	
	/**
	 * Synchronized list; fireProjectChanged copies it to an array before notifying anyone.
	 */
	private List<IProjectChangeListener>			projectChangeListeners	= Collections
        .synchronizedList(new ArrayList<IProjectChangeListener>());
	/**
	 * Null until newProject or an open call sets it; save, add, remove and the unique-name methods
	 * dereference it without a check, so one of those must run first.
	 */
	private Project			currentProject;

	/**
	 * Duplicates are not rejected: a listener added twice gets each event twice, and one remove
	 * call takes out only one entry.
	 */
	public void addProjectChangeListener(IProjectChangeListener listener) {
		projectChangeListeners.add(listener);
	}
	
	public void removeProjectChangeListener(IProjectChangeListener listener) {
		// Removing a listener that was never added fails the Eclipse assertion with an
		// AssertionFailedException instead of being ignored.
		Assert.isTrue(projectChangeListeners.contains(listener));
		projectChangeListeners.remove(listener);
	}
	
	/**
	 * Iterates over an array snapshot, so a listener may add or remove listeners during its
	 * callback without disturbing this loop. The event is built once, only if there is at least
	 * one listener, and shared by all of them. fireControllerEvent(STATE_CHNAGED) runs even with
	 * no listeners.
	 */
	public void fireProjectChanged(int type) {
		ProjectChangeEvent projectChangeEvent = null;
		
		for (IProjectChangeListener listener : 
			projectChangeListeners.toArray(
					new IProjectChangeListener[projectChangeListeners.size()])) {
			if (projectChangeEvent == null)
				projectChangeEvent = new ProjectChangeEvent(currentProject, type);
			listener.projectChanged(projectChangeEvent);
		}

		fireControllerEvent(ControllerEvent.STATE_CHNAGED);
	}
	
	public Project getCurrentProject() {
		return currentProject;
	}
	
	public void newProject() {
		// querySave returns false only when the user cancels the save prompt, and then the current
		// project stays.
		if (querySave()) {
			currentProject = new Project();
			fireProjectChanged(ProjectChangeEvent.NEW_PROJECT);
		}
	}
	
	public void openProject(final String fileName) {
		// The work runs later on the UI thread via asyncExec, so this may be called from a non-UI
		// thread; the method returns before the file is read and before the event fires.
		Display display = Display.getDefault();
		
		display.asyncExec(new Runnable() {
			public void run() {
				if (querySave()) {
					try {
						// The new Project is assigned before open, so if opening fails the current
						// project is a fresh empty one. OPEN_PROJECT is fired in both cases.
						currentProject = new Project();
						currentProject.open(fileName);
					} catch (Exception e) {
						showAndTraceException(e);
					}
					fireProjectChanged(ProjectChangeEvent.OPEN_PROJECT);
				}
			}
		});
		
	}
	
	/**
	 * Same flow as the overload taking a name, but it runs synchronously and asks for the file
	 * with a dialog first; a null name from the dialog means it was cancelled, which leaves the
	 * project untouched and fires nothing.
	 */
	public void openProject() {
		if (querySave()) {
			FileDialog fileDialog = 
			new FileDialog(ProjectWorkbench.instance().getShell(), SWT.OPEN);
			fileDialog.setFilterNames(new String[] {ZWEBSCRAP_PROJECT_FILES, ALL_FILES});
			fileDialog.setFilterExtensions(new String[] {"*.zws", "*.*"});
			
			String fileName = fileDialog.open();

			if (fileName != null) {
				try {
					currentProject = new Project();
					currentProject.open(fileName);
				} catch (Exception e) {
					showAndTraceException(e);
				}
				fireProjectChanged(ProjectChangeEvent.OPEN_PROJECT);
			}
		}
	}

	/**
	 * Logs at fatal level at once on the caller's thread, then shows the error box later on the UI
	 * thread, so the caller goes on without waiting for the user; a null message shows as empty
	 * box text.
	 */
	public void showAndTraceException(final Throwable e) {
		log.fatal(e.getMessage(), e);
		Display display = Display.getDefault();
		
		display.asyncExec(new Runnable() {
			public void run() {
		   		 MessageBox messageBox = new MessageBox(ProjectWorkbench.instance().getShell(), 
							SWT.ICON_ERROR | SWT.OK);
		   		messageBox.setMessage(e.getMessage() == null ? "" : e.getMessage());
		   		messageBox.setText("Error");
		   		messageBox.open();				
			}
		});
		
	}

	/**
	 * When isExpired is true only the trial message is shown and nothing is written. A project not
	 * yet saved to a file goes through saveProjectAs; otherwise it is saved in place, and
	 * SAVE_PROJECT fires only if save throws nothing.
	 */
	public void saveProject() {
		if (com.ralsaro.security.SecurityManager.getInstance().isExpired()) {
			ProjectWorkbench.showTimeOverTrialMessage();
		} else {
			if (!currentProject.isSaved()) {
				saveProjectAs();
			} else {
				try {
					currentProject.save();
					fireProjectChanged(ProjectChangeEvent.SAVE_PROJECT);
				} catch (Exception e) {
					showAndTraceException(e);
				}
			}
		}
		

	}
	
	public void saveProjectAs() {
		if (com.ralsaro.security.SecurityManager.getInstance().isExpired()) {
			ProjectWorkbench.showTimeOverTrialMessage();
		} else {
			FileDialog fileDialog = 
			new FileDialog(ProjectWorkbench.instance().getShell(), SWT.SAVE);
			fileDialog.setFilterNames(new String[] {ZWEBSCRAP_PROJECT_FILES, ALL_FILES});
			fileDialog.setFilterExtensions(new String[] {"*.zws", "*.*"});
			// The dialog is prefilled with the project's name.
			fileDialog.setFileName(currentProject.getName());
			
			String fileName = fileDialog.open();
			if (fileName != null) {
				try {
					currentProject.saveAs(fileName);
				} catch(IOException e) {
					showAndTraceException(e);
				}
			}
			// Fired even when the dialog was cancelled or saveAs threw, so listeners cannot tell
			// from this event that a file was written.
			fireProjectChanged(ProjectChangeEvent.SAVE_PROJECT);
		}
		
	}

	/**
	 * Each add fires its own change type and then PROJECT_CHANGED, the same type
	 * setCurrentProjectModified fires.
	 */
	public void addPattern(IDataPattern pattern) {
		currentProject.addDataPattern(pattern);
		fireProjectChanged(ProjectChangeEvent.ADD_PATTERN);
		fireProjectChanged(ProjectChangeEvent.PROJECT_CHANGED);
	}

	public void addDataView(DataView dataView) {
		currentProject.addDataView(dataView);
		fireProjectChanged(ProjectChangeEvent.ADD_DATAVIEW);
		fireProjectChanged(ProjectChangeEvent.PROJECT_CHANGED);
	}

	public void addWebSequence(WebMacro navigationSequence) {
		currentProject.addWebMacro(navigationSequence);
		fireProjectChanged(ProjectChangeEvent.ADD_WEB_NAVIGATION_SEQUENCE);
		fireProjectChanged(ProjectChangeEvent.PROJECT_CHANGED);
	}

	public void addNextPagePattern(INextPagePattern nextPagePattern) {
		currentProject.addNextPagePattern(nextPagePattern);
		fireProjectChanged(ProjectChangeEvent.ADD_NEXT_PAGE_PATTERN);
		fireProjectChanged(ProjectChangeEvent.PROJECT_CHANGED);
	}

	public void addExtraction(ExtractionSequence extractionSequence) {
		currentProject.addExtractionSequence(extractionSequence);
		fireProjectChanged(ProjectChangeEvent.ADD_EXTRACTION_SEQUENCE);
		fireProjectChanged(ProjectChangeEvent.PROJECT_CHANGED);
	}
	
	public void removeExtraction(ExtractionSequence extractionSequence) {
		currentProject.removeExtractionSequence(extractionSequence);
		fireProjectChanged(ProjectChangeEvent.REMOVE_EXTRACTION_SEQUENCE);
		fireProjectChanged(ProjectChangeEvent.PROJECT_CHANGED);
	}
	
	public void addDataSouce(IDataSource dataSource) {
		currentProject.addDataSouce(dataSource);
		fireProjectChanged(ProjectChangeEvent.ADD_DATASOURCE);
		fireProjectChanged(ProjectChangeEvent.PROJECT_CHANGED);
					
	}

	
	/**
	 * Each getUniq method searches one kind of project item; for example, with DataView0 and
	 * dataview1 present, this returns DataView2.
	 */
	public String getUniqDataViewtName() {
		return generateUniqName(currentProject.getDataViews(), "DataView");
	}
	
	public String getUniqNextPageName() {
		return generateUniqName(currentProject.getNextPagePatterns(), "NextPage");
	}
	
	public String getUniqPatternName() {
		return generateUniqName(currentProject.getDataPatterns(), "DataPattern");
	}
	
	public String getUniqSequenceName() {
		return generateUniqName(currentProject.getWebMacros(), "WebMacro");
	}	
	/**
	 * Merges the project's extractions with the given child sequences, which may not be in the
	 * project yet, so the new name clashes with neither.
	 */
	public String getUniqExtractionName(List<ExtractionSequence> childSequences) {
		ArrayList<ExtractionSequence> temp = new ArrayList<ExtractionSequence>();
		temp.addAll(Arrays.asList(currentProject.getExtractions()));
		temp.addAll(childSequences);
		
		return generateUniqName(temp.toArray(new ExtractionSequence[temp.size()]), "Extraction");
	}
	
	public String getUniqExtractionName() {
		return generateUniqName(currentProject.getExtractions(), "Extraction");
	}	
	
	public String getUniqDatasourceName() {
		return generateUniqName(currentProject.getDataSources(), "Datasource");
	}
	
	
	/**
	 * Returns the first name prefixName + N (N = 0, 1, ...) not used by any
	 * of the items, compared case-insensitively.
	 */
	private String generateUniqName(INamedItem [] items, String prefixName) {
		// Trace with prefix Extraction and names Extraction0 and EXTRACTION1: i=0 and i=1 match,
		// i=2 matches nothing, so Extraction2 is returned. An empty array gives the prefix plus 0,
		// and items with null names never block a candidate.
		int i = 0;
		boolean find = false;
		String newName = null;
		
		while (true) {
			find = false;
			newName = prefixName + Integer.toString(i);
			for (INamedItem namedItem : items) {
				if (namedItem.getName() != null 
				&& namedItem.getName().equalsIgnoreCase(newName)) {
					find = true;
					break;
				}
			}
			
			if (!find) {
				break;
			}
			i++;
		}
		return newName;
	}

	/**
	 * Returns true when there is no project, it is unmodified, or the user answers Yes or No; only
	 * Cancel returns false. Yes calls saveProject, which may open the Save As dialog, and
	 * cancelling that dialog still returns true.
	 */
	public boolean querySave() {
		if (currentProject != null  && currentProject.isModified()) {

			MessageBox box = 
				new MessageBox(ProjectWorkbench.instance().getShell(),
						SWT.ICON_QUESTION|SWT.YES|SWT.NO|SWT.CANCEL|SWT.APPLICATION_MODAL);
			box.setMessage("Project was modified, but not saved. Save changes?");
			box.setText("Save confirmation");
			int r = box.open();
			if (r == SWT.YES)
				saveProject();
			if (r == SWT.CANCEL)
			    return false;
		}
		return true;
	}


	/**
	 * Dispatch is by the first matching instanceof, so an object of several of these types is
	 * handled as the earliest one, and other objects are ignored. Each removal fires its own
	 * REMOVE event but, unlike the add methods, no PROJECT_CHANGED.
	 */
	public void cutObject(Object object) {
		 if (object instanceof WebMacro) {
			removeWebSequence((WebMacro)object);
		} else if (object instanceof IDataPattern) {
			 removeDataPattern((IDataPattern)object);
		} else if (object instanceof INextPagePattern) {
			removeNextPagePattern((INextPagePattern)object);
		} else if (object instanceof DataView) {
			removeDataView((DataView)object);
		} else if (object instanceof IDataSource) {
			removeDataSource((IDataSource) object);
		} else if (object instanceof ExtractionSequence) {
			// As the extraction wizard removes one: detached from its parent, with its children.
			ExtractionSequence sequence = (ExtractionSequence)object;
			if (sequence.getParent() != null) {
				sequence.getParent().removeChildSequence(sequence);
			}
			currentProject.removeExtractionSequence(sequence);
			fireProjectChanged(ProjectChangeEvent.REMOVE_EXTRACTION_SEQUENCE);
			// Children are cut after the parent, each through this same method, so their own
			// children go too.
			for (ExtractionSequence child : sequence.getChildSequences()) {
				cutObject(child);
			}
		}
		
	}
	
	/**
	 * Same as cutObject; neither puts the object on the clipboard.
	 */
	public void deleteObject(Object object) {
		cutObject(object);
	}
	

	private void removeNextPagePattern(INextPagePattern nextPagePattern) {
		// References are compared by identity; every extraction using this pattern loses it before
		// the pattern leaves the project.
		for(ExtractionSequence extractionSequence : currentProject.getExtractions()) {
			if (extractionSequence.getNextPagePattern() == nextPagePattern) {
				extractionSequence.setNextPagePattern(null);
			}
		}
		currentProject.removeNextPagePattern(nextPagePattern);
		fireProjectChanged(ProjectChangeEvent.REMOVE_NEXT_PAGE_PATTERN);
	}
	
	/**
	 * Called both from cutObject and from removeDataView for each data source bound to the removed
	 * view.
	 */
	private void removeDataSource(IDataSource dataSource) {
		for(ExtractionSequence extractionSequence : currentProject.getExtractions()) {
			if (extractionSequence.getDataSource() == dataSource) {
				extractionSequence.setDataSource(null);
			}
		}

		currentProject.removeDataSouce(dataSource);
		fireProjectChanged(ProjectChangeEvent.REMOVE_DATASOURCE);
		
	}
	private void removeDataView(DataView dataView) {
		// Extractions fed by this view lose it, and their child sequences drop their parent field
		// and action, since those fields came from the view. Data sources built on the view are
		// then removed through removeDataSource, which also clears extraction links to them.
		for(ExtractionSequence extractionSequence : currentProject.getExtractions()) {
			if (extractionSequence.getDataView() == dataView) {
				extractionSequence.setDataView(null);
				for (ExtractionSequence extractionSequence2 : extractionSequence.getChildSequences()) {
					extractionSequence2.setParentField(null);
					extractionSequence2.setParentFieldAction(ExtractionSequence.NONE);
				}
			}
		}

		for (IDataSource dataSource : currentProject.getDataSources()) {
			if (dataSource.getDataView() == dataView) {
				removeDataSource(dataSource);
			}
		}

		currentProject.removeDataView(dataView);
		fireProjectChanged(ProjectChangeEvent.REMOVE_DATAVIEW);
		
	}
	

	private void removeDataPattern(IDataPattern dataPattern) {
		// Each data view using the pattern is detached from it and removed with its whole cascade,
		// so REMOVE_PATTERN fires after those REMOVE_DATAVIEW events.
		for(DataView dataView : currentProject.getDataViews()) {
			if (dataView.getPattern() == dataPattern) {
				dataView.setPattern(null);
				removeDataView(dataView);
			}
		}
		currentProject.removeDataPattern(dataPattern);
		fireProjectChanged(ProjectChangeEvent.REMOVE_PATTERN);
		
	}

	private void removeWebSequence(WebMacro webNavigationSequence) {
		// Extractions that use this web macro are left without one.
		for(ExtractionSequence extractionSequence : currentProject.getExtractions()) {
			if (extractionSequence.getWebMacro() == webNavigationSequence) {
				extractionSequence.setWebMacro(null);
			}
		}
		currentProject.removeWebMacro(webNavigationSequence);
		fireProjectChanged(ProjectChangeEvent.REMOVE_WEB_NAVIGATION_SEQUENCE);
	}

	/**
	 * Only stores the reference in the clipboard; the project and listeners are not touched.
	 */
	public void copyObject(Object object) {
		ClipboardController.getInstance().setContent(object);
	}
	
	/**
	 * Adds a copy of the clipboard's item; a copied child extraction comes in as a root one.
	 */
	public void pasteObject() {
		Object object = ClipboardController.getInstance().getContent();
		if (object instanceof WebMacro) {
			addWebSequence((WebMacro) object);
		} else if (object instanceof IDataPattern) {
			addPattern((IDataPattern) object);
		} else if (object instanceof INextPagePattern) {
			addNextPagePattern((INextPagePattern) object);
		} else if (object instanceof DataView) {
			addDataView((DataView) object);
		} else if (object instanceof IDataSource) {
			addDataSouce((IDataSource) object);
		} else if (object instanceof ExtractionSequence) {
			((ExtractionSequence) object).setParent(null);
			// Made a root first; pasteExtraction then adds it and, depth first, each child
			// sequence, each with its own ADD_EXTRACTION_SEQUENCE and PROJECT_CHANGED events.
			pasteExtraction((ExtractionSequence) object);
		}
	}

	private void pasteExtraction(ExtractionSequence sequence) {
		addExtraction(sequence);
		for (ExtractionSequence child : sequence.getChildSequences()) {
			pasteExtraction(child);
		}
	}
	
	/**
	 * The instance is owned by ProjectWorkbench; this class keeps no static reference of its own.
	 */
	public static ProjectController getInstance() {
		return ProjectWorkbench.getProjectController();
	}

	public void setCurrentProjectModified(boolean newModified) {
		if (getCurrentProject().isModified() != newModified) {
			getCurrentProject().setModified(newModified);
		}
		// PROJECT_CHANGED is fired even when the flag already had the requested value.
		fireProjectChanged(ProjectChangeEvent.PROJECT_CHANGED);
		
	}

	/**
	 * Returns the JVM working directory from the user.dir property, not the folder of the current
	 * project.
	 */
	public String getOpenProjectDir() {
		return System.getProperty("user.dir");
	}
}
