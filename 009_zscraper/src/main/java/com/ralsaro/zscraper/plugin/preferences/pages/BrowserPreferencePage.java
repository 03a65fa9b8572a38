/*
 * Builds a hand-laid-out preferences page for the browser's startup URL and a checkbox that
 * controls whether browser state is saved. Unlike the field editor pages, it sets no preference
 * store. createContents fills the widgets from MiscPreferneces, the three buttons only overwrite
 * the text field, performDefaults resets the widgets to the default values, and performOk is the
 * only step that writes both values back. The widget fields are assigned in createContents, so
 * performDefaults and performOk rely on that having run first.
 */
package com.ralsaro.zscraper.plugin.preferences.pages;

import com.ralsaro.zscraper.controllers.BrowserWindowsController;
import com.ralsaro.zscraper.plugin.preferences.MiscPreferneces;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class BrowserPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
	private Text urlField;
	private Button btnSaveBrowserURL;

	public BrowserPreferencePage() {
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite pane = new Composite(parent, SWT.NONE);
		pane.setLayoutData(new GridData(GridData.FILL_BOTH));
		pane.setLayout(new GridLayout(1, false));

		Group startupGroup = new Group(pane, SWT.SHADOW_NONE);
		startupGroup.setLayout(new GridLayout(1, false));
		startupGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		startupGroup.setText("Startup page");

		Composite paneURL = new Composite(startupGroup, SWT.NONE);
		paneURL.setLayout(new GridLayout(2, false));
		paneURL.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label labUrl = new Label(paneURL, SWT.NONE);
		labUrl.setText("URL: ");

		urlField = new Text(paneURL, SWT.BORDER | SWT.SINGLE);
		urlField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Composite paneButtons = new Composite(startupGroup, SWT.NONE);
		// Three equal-width columns put the three shortcut buttons on one row.
		paneButtons.setLayout(new GridLayout(3, true));

		Button currentPageButton = new Button(paneButtons, SWT.PUSH);
		currentPageButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		currentPageButton.setText("Current page");
		currentPageButton.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Copies the URL of whichever browser the controller reports as active; nothing is
				// saved until OK.
				urlField.setText(BrowserWindowsController.getActiveBrowserController().getUrl());
			}
		});

		Button blankPageButton = new Button(paneButtons, SWT.PUSH);
		blankPageButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		blankPageButton.setText("Blank page");
		blankPageButton.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				urlField.setText("about:blank"); //$NON-NLS-1$
			}
		});

		Button homePageButton = new Button(paneButtons, SWT.PUSH);
		homePageButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		homePageButton.setText("Home page");
		homePageButton.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				urlField.setText("http://www.scraper-vendor.example/");
			}
		});

		// The checkbox sits in the outer pane, below the startup group, not inside it.
		btnSaveBrowserURL = new Button(pane, SWT.CHECK);
		btnSaveBrowserURL.setText("Save browser state");

		// Initial widget values come from the stored preferences each time the page contents are
		// created.
		urlField.setText(MiscPreferneces.getStartupURL());
		btnSaveBrowserURL.setSelection(MiscPreferneces.getSaveBrowserUrl());
		return pane;
	}

	@Override
	public void init(IWorkbench workbench) {
		
	}

	@Override
	protected void performDefaults() {

		// Only the widgets change here; the stored values stay as they were until performOk runs.
		urlField.setText(MiscPreferneces.getStartupURLDefault());
		btnSaveBrowserURL.setSelection(MiscPreferneces.isSaveBrowserUrlDefault());
		super.performDefaults();
	}

	@Override
	public boolean performOk() {
		// The text is passed on exactly as typed; this page does no check on it.
		MiscPreferneces.setDefaultURL(urlField.getText());
		MiscPreferneces.setSaveBrowserUrl(btnSaveBrowserURL.getSelection());

		return super.performOk();
	}
}
