/*
 * An Eclipse view part that builds the navigation history table with its three columns, label
 * provider, context menu, toolbar and Copy handler. The controller is created once, lazily, and
 * initialized. Every action reaches it through getController. dispose releases the controller and
 * the workbench copy action before the base part.
 */
package com.ralsaro.zscraper.plugin.views.webnavigation;

import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.utils.ZUIUtuls;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.ViewPart;

public class WebNavigationView extends ViewPart {

	public WebNavigationView() {
	}

	private TableViewer historyViewer;
	
	public static final String ID_VIEW = "com.ralsaro.zscraper.plugin.views.webnavigation.WebNavigationView";
	private Action actionCopy = new Action() {
		// Column index 2 is the URL column created third in createPartControl.
		public void run() {
			// the URLs of the selected rows
			ZUIUtuls.copySelectedRows(historyViewer.getTable(), 2);
		}		
	};
	private WebNavigationController controller;
	private ActionFactory.IWorkbenchAction workbenchCopyAction;

	private final Action actionClearHistory = new Action("Clear History", ImageDescriptorsList.getClear()){
		{
			setToolTipText("Clear History");
		}

		public void run(){
			// getController builds the controller if it does not exist yet.
			getController().clearHistory();
			
		}
	}; 

	private final Action actionGotoURL = new Action("Goto URL\tCtrl+G"){
		{
			setToolTipText("Goto URL");
			// The "\tCtrl+G" in the label only displays the shortcut in the menu, while this
			// accelerator binds the key.
			setAccelerator(SWT.CTRL | 'G');
		}

		public void run(){
			getController().gotoSelectedURL();
			
		}
	}; 

	
	/**
	 * @wbp.parser.entryPoint
	 */
	public void createPartControl(Composite parent) {
		// MULTI allows several rows to be selected, so copy takes all of them while goto uses only
		// the first.
		historyViewer = new TableViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		// ArrayContentProvider expects an array or collection, which is the history the controller
		// sets on attach.
		historyViewer.setContentProvider(new ArrayContentProvider());
		historyViewer.setLabelProvider(new WebNavigationLabelProvider());
	
	
		//#1
		final TableColumn columnMark = new TableColumn(historyViewer.getTable(),SWT.LEFT );
		// The starting widths are 20, 120 and 800 pixels, and the resize listener below recomputes
		// the URL width.
		columnMark.setWidth(20);
		//#2
		final TableColumn columnTime = new TableColumn(historyViewer.getTable(), SWT.LEFT);
		columnTime.setText("Time");
		columnTime.setWidth(120);
		//#3 
		final TableColumn columnURL = new TableColumn(historyViewer.getTable(), SWT.LEFT);
		columnURL.setText("URL");
		columnURL.setWidth(800);
		
		historyViewer.getTable().setHeaderVisible(true);
		
		historyViewer.getTable().addListener(SWT.Resize, new Listener() {
            public void handleEvent(Event event) {
                int tableWidth = ZUIUtuls.getTableWidth(historyViewer.getTable());
                // The URL column takes whatever width is left. For example, a width of 500 gives
                // 500 - 20 - 120 = 360, using the current widths of the other two columns.
                columnURL.setWidth(tableWidth - columnMark.getWidth() - columnTime.getWidth());
            }
        });
		MenuManager menuManager = new MenuManager();
        Menu menu = menuManager.createContextMenu(parent.getShell());
        // The workbench COPY action is a retarget action, so while this view is active its menu
        // entry runs the actionCopy handler registered below under the same id.
        workbenchCopyAction = ActionFactory.COPY.create(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
        menuManager.add(workbenchCopyAction);
        menuManager.add(actionGotoURL);
        menuManager.add(actionClearHistory);
        
		historyViewer.getTable().setMenu(menu);
		getViewSite().getActionBars().setGlobalActionHandler(ActionFactory.COPY.getId(), actionCopy);

        IToolBarManager tm = getViewSite().getActionBars().getToolBarManager();
        tm.add(actionClearHistory);

        // The controller is built and initialized when the part is created, not when an action
        // first runs.
        getController(); //force create controller
	}
	
	private WebNavigationController getController(){
		// This must run after historyViewer exists, because the controller keeps whatever viewer
		// it is given.
		if (controller == null){
			controller = new WebNavigationController(historyViewer);
			controller.initialize();
		}
		return controller;
	}
	
	public void setFocus() {
	}

	@Override
	public void dispose(){
		// Both checks cover a part that is disposed before or without createPartControl.
		if (controller != null){
			controller.dispose();
		}
		if (workbenchCopyAction != null){
			workbenchCopyAction.dispose();
		}
		super.dispose();
	}
}
