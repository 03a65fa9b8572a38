/*
 * Eclipse view holding a read-only, wrapping, scrollable text box that fills the view; a lazily
 * built controller fills the box and is disposed with the view.
 */
package com.ralsaro.zscraper.plugin.views.htmltext;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

public class HTMLTextView extends ViewPart {

	public static final String ID_VIEW = "com.ralsaro.zscraper.plugin.views.htmltext.HTMLTextView";
	private Text text;
	private HTMLTextViewController controller;
	
	public HTMLTextView() {
	}

	@Override
	public void createPartControl(Composite parent) {
		Composite pane = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		pane.setLayout(layout);
		
		text = new Text(pane, SWT.V_SCROLL | SWT.READ_ONLY | SWT.MULTI | SWT.WRAP);
		text.setLayoutData(new GridData(GridData.FILL_BOTH));
		text.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		
		// The controller's constructor receives the text widget, so it must be built after that
		// widget exists; the return value is not needed here.
		getController();
	}

	private HTMLTextViewController getController(){
		// Created and initialized once, so repeated calls return the same controller.
		if(controller == null) {
			controller = new HTMLTextViewController(text);
			controller.initialize();
		}
		
		return controller;
	}
	
	@Override
	public void setFocus() {
	}

	@Override
	public void dispose() {
		if(controller != null) controller.dispose();
		super.dispose();
	}

}
