/*
 * Builds the history view: a table viewer fed by ArrayContentProvider and
 * DOMSelectionLabelProvider, with one "Node Path" column. It also adds a copy handler, a context
 * menu, and toolbar actions for Clear History, Next Item and Previous Item. The toolbar actions
 * call a DOMSelectionController that is created once, lazily. dispose releases the controller and
 * the workbench copy action before the part itself.
 */
package com.ralsaro.zscraper.plugin.views.domselection;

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

public class DOMSelectionView extends ViewPart {

	public static final String ID_VIEW="com.ralsaro.zscraper.plugin.views.domselection.DOMSelectionView";
	private TableViewer tableViewer;

	private DOMSelectionController controller;

	private ActionFactory.IWorkbenchAction workbenchCopyAction;
	
	private final class PrevItemAction extends Action{
		PrevItemAction(){
			super("Previous Item",ImageDescriptorsList.getPrevNav());
			this.setToolTipText("Previous Item");
		}
		
		public void run(){
			getController().prevItem();
		}
		
	}

	private final class NextItemAction extends Action{
		NextItemAction(){
			super("Next Item",ImageDescriptorsList.getNextNav());
			this.setToolTipText("Next Item");
		}
		
		public void run(){
			getController().nextItem();
		}
		
	}
	
	private final class ClearHisortyAction extends Action{
		ClearHisortyAction(){
			super("Clear History",ImageDescriptorsList.getClear());
			this.setToolTipText("Clear History");
		}
		
		public void run(){
			getController().clearHistory();
		}
	}

	/**
	 * These fields are set when the view is constructed. Their run methods reach the controller
	 * only on click, after createPartControl has created tableViewer.
	 */
	private final Action actionPrevItem=new PrevItemAction();
	private final Action actionNextItem=new NextItemAction();
	private final Action actionClearHistory=new ClearHisortyAction();
	
	
	public void createPartControl(Composite parent) {
		// SWT.MULTI lets the user select several rows, and the copy action copies all of them. The
		// controller forwards only the first selected node.
		this.tableViewer=new TableViewer(parent,SWT.MULTI);
		this.tableViewer.setContentProvider(new ArrayContentProvider());
		this.tableViewer.setLabelProvider(new DOMSelectionLabelProvider());
		final TableColumn column = new TableColumn(this.tableViewer.getTable(),SWT.CENTER);
		column.setText("Node Path");
		column.setWidth(600);
		this.tableViewer.getTable().setHeaderVisible(true);
		// On every resize the single column is set to ZUIUtuls.getTableWidth of the table,
		// replacing the initial width of 600.
		this.tableViewer.getTable().addListener(SWT.Resize,new Listener(){

			public void handleEvent(Event event) {
				column.setWidth(ZUIUtuls.getTableWidth(tableViewer.getTable()));
			}
			
		});
		// While this view is active, the workbench Copy command runs actionCopy. Field
		// initializers run before createPartControl, so actionCopy is already set here.
		this.getViewSite().getActionBars().setGlobalActionHandler(ActionFactory.COPY.getId(), this.actionCopy);
		MenuManager manager = new MenuManager();
		Menu menu = manager.createContextMenu(parent.getShell());
		// The context menu uses the workbench Copy action, which goes to the global handler set
		// above. It is kept in a field so that dispose can release it.
		this.workbenchCopyAction=ActionFactory.COPY.create(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		manager.add(this.workbenchCopyAction);
		manager.add(this.actionClearHistory);
		this.tableViewer.getTable().setMenu(menu);
		// Creates the controller now, so it is initialized when the view opens and not only on the
		// first toolbar click.
		this.getController();
		
		IToolBarManager tm=this.getViewSite().getActionBars().getToolBarManager();
		tm.add(this.actionClearHistory);
		tm.add(this.actionNextItem);
		tm.add(this.actionPrevItem);
	}

	/**
	 * Must not be called before createPartControl, because the controller's constructor registers
	 * a listener on tableViewer.
	 */
	private DOMSelectionController getController(){
		if (this.controller==null){
			this.controller=new DOMSelectionController(this.tableViewer);
			this.controller.initialize();
		}
		return this.controller;
	}
	
	public void setFocus() {
	}

	@Override
	public void dispose() {
		if (this.controller!=null){
			this.controller.dispose();
		}
		if (this.workbenchCopyAction!=null){
			this.workbenchCopyAction.dispose();
		}
		super.dispose();
	}
	
	/**
	 * Copies column 0, the node path, of every selected row.
	 */
	private Action actionCopy=new Action(){
		public void run(){
			// the node paths of the selected rows
			ZUIUtuls.copySelectedRows(tableViewer.getTable(), 0);
		}
	};
}
