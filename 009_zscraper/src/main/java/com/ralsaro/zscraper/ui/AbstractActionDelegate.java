package com.ralsaro.zscraper.ui;

import com.ralsaro.zscraper.controllers.BrowserWindowsController;
import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.controllers.browserwindow.IBrowserWindowActivatedListener;
import com.ralsaro.zscraper.controllers.browserwindow.IBrowserWindowLifeListener;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.model.ControllerEvent;
import com.ralsaro.zscraper.model.IControllerEventListener;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public abstract class AbstractActionDelegate implements IWorkbenchWindowActionDelegate ,IBrowserWindowActivatedListener , IControllerEventListener , IBrowserWindowLifeListener{

	protected BrowserWindow attachedWindow; //Shared with descendent classes
	private IAction action;
	private Class[] projectControllers;
	private Class[] browserWindowControllers;
	
	
	/**
	 * Creates the instance of this delegate. This class listen for BrowserWindow and ProjectController Events. The list of desired controllers
	 * is attaching in <code>projectControllers</code> and <code>browserWindowControllers</code>. If a null value it's pass then no listener 
	 * if add to a controller. 
	 * 
	 * @param projectControllers The clasess of the ProjectWorkbench Controllers that this instance listen for events. 
	 * @param browserWindowControllers The classes of the browser window controllers this instance listen for events.
	 */
	public AbstractActionDelegate(Class[] projectControllers, Class[] browserWindowControllers) {
		super();
		this.projectControllers = projectControllers;
		this.browserWindowControllers = browserWindowControllers;
	}


	public void dispose() {
		BrowserWindowsController.getInstance().removeBrowserWindowActivateListener(this);
		BrowserWindowsController.getInstance().removeControllerEventListener(this);
		BrowserWindowsController.getInstance().removeBrowserWindowLifeListener(this);
		if(getAttachedWindow()!=null)
			detachWindow();
		
		if(projectControllers!=null)
			for (Class clazz : projectControllers) {
				if(clazz!=BrowserWindowsController.getInstance().getClass())
					ProjectWorkbench.getControllerInstance(clazz).removeControllerEventListener(this);
			}
	}

	public void init(IWorkbenchWindow window) {
		// Listen for browser windows activation and attach to the active one
		BrowserWindowsController.getInstance().addBrowserWindowActivateListener(this);
		BrowserWindowsController.getInstance().addControllerEventListener(this);
		BrowserWindowsController.getInstance().addBrowserWindowLifeListener(this);

		BrowserWindow activeWindow = BrowserWindowsController.getInstance().getActiveBrowserWindow();
		if(activeWindow!=null && activeWindow!=getAttachedWindow()){
			attachedWindow = activeWindow;
			attachWindow(activeWindow);
		}
		
		if(projectControllers!=null)
			for (Class clazz : projectControllers) {
				if(clazz!=BrowserWindowsController.getInstance().getClass())
					ProjectWorkbench.getControllerInstance(clazz).addControllerEventListener(this);
				
			}
	}

	public void windowStateChanged(BrowserWindow browserWindow, boolean activate) {
		if (activate) {
			attachWindow(browserWindow);
		} else {
			detachWindow();
		}
	}

	@Override
	public void controllerEvent(ControllerEvent event) {
		updateActions();
	}

	public void selectionChanged(IAction action, ISelection selection) {
		this.action = action;
		updateActions();
	}


	public BrowserWindow getAttachedWindow() {
		return attachedWindow;
	}

	/**
	 * Return null if the delegate is not assigned to the action.
	 * 
	 * @return the action or null if the delegate is not assigned to the one.
	 */
	public IAction getAction() {
		return action;
	}

	
	protected void attachWindow(BrowserWindow attachedWindow) {
		this.attachedWindow = attachedWindow;
		if(browserWindowControllers!=null){
			for (Class clazz : browserWindowControllers) 
				getAttachedWindow().getController(clazz).addControllerEventListener(this);
		}
		updateActions();
	}

	protected void detachWindow() {
		if(browserWindowControllers!=null){
			for (Class clazz : browserWindowControllers) 
				getAttachedWindow().getController(clazz).removeControllerEventListener(this);
		}
		this.attachedWindow=null;
		updateActions();
	}

	@Override
	public void browseWindowChanged(BrowserWindow browserWindow, boolean create) {
		if(attachedWindow==browserWindow && !create)
			detachWindow();
	}
	
	protected abstract void  updateActions();
}
