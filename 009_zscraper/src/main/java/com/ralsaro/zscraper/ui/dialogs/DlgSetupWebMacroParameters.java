/*
 * Builds an input form for a web macro's parameters and writes user edits straight back into each
 * WebMacroParam. Building the form first resets every parameter to its default. It then adds a
 * label and one widget per parameter type, each with a listener that calls setValue on change.
 * Select-type parameters take their option names from the first entry's SelectValue and their
 * preselected indexes from the default values. The form sits in a vertically scrolling composite
 * whose content size is recomputed when the parent resizes, and callers read the results from the
 * param set itself.
 */
package com.ralsaro.zscraper.ui.dialogs;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;
import com.ralsaro.zscraper.model.webmacro.InputData;
import com.ralsaro.zscraper.model.webmacro.InputValue;
import com.ralsaro.zscraper.model.webmacro.OptionValue;
import com.ralsaro.zscraper.model.webmacro.SelectValue;
import com.ralsaro.zscraper.model.webmacro.WebMacroParam;
import com.ralsaro.zscraper.model.webmacro.WebMacroParamSet;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class DlgSetupWebMacroParameters extends TitleAreaDialog {

	private WebMacroParamSet paramSet;
	private static final int ROW_NUM = 2;

	public DlgSetupWebMacroParameters(WebMacroParamSet paramSet) {
		super(ProjectWorkbench.instance().getShell());
		this.paramSet = paramSet;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		final ScrolledComposite sc = new ScrolledComposite(parent,
				SWT.V_SCROLL);
		GridData scGridData = new GridData(GridData.FILL_BOTH);
		sc.setLayoutData(scGridData);
		// The height hint caps the initial scroll area, so many parameters scroll instead of
		// stretching the dialog. It still applies because it changes the same GridData object
		// already attached.
		scGridData.heightHint = 200;
		sc.setLayout(new GridLayout(1, false));

		final Composite pane = new Composite(sc, SWT.NONE);
		// Four columns hold label and widget pairs, two parameters per row.
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.marginWidth = 10;
		gridLayout.marginHeight = 10;
		pane.setLayout(gridLayout);
		pane.setLayoutData(new GridData(GridData.FILL_BOTH));

		// A ScrolledComposite scrolls content whose size is set by hand, which the resize listener
		// at the end does.
		sc.setContent(pane);

		// Each parameter is reset to its default before its widget is built, so a widget left
		// untouched keeps the default, and values from an earlier opening are discarded.
		for (final WebMacroParam param : paramSet.getParams()) {
			
			// INITIALIZING
			param.setValue(param.getDefaultValue());
			
			// LABEL
			final Label label = new Label(pane, SWT.NONE);
			label.setText(param.getName());

			String[] optionNames = null;
			int[] selectedOptionIndexes = null;
			
			// OPTIONS OF SELECT PARAMETERS
			InputData inputData = param.getEntries()[0].getInputData();
			// Only the first entry's input data is checked; if it is not a SelectValue,
			// optionNames and selectedOptionIndexes stay null.
			if (inputData instanceof SelectValue) {
				OptionValue[] options = ((SelectValue) inputData).getOptions();
				String[] selectedOptions = param.getDefaultValue();
				
				optionNames = new String[options.length];
				// A select parameter's defaults hold option indexes as decimal strings, and an
				// unparsable one becomes -1. E.g. defaults {"0","2"} select the first and third
				// options.
				selectedOptionIndexes = new int[selectedOptions.length];
				
				for (int i = 0; i < options.length; i++) {
					optionNames[i] = options[i].getName();
				}
				for (int i = 0; i < selectedOptions.length; i++) {
					try {
						selectedOptionIndexes[i] = Integer
								.parseInt(selectedOptions[i]);
					} catch (NumberFormatException e) {
						selectedOptionIndexes[i] = -1;
					}
				}
			}

			// INPUT
			switch (param.getType()) {
			// Codes: TEXT, CHECKBOX, PASSWORD, LIST (multi-select list), DROP_DOWN (combo), RADIO
			// (radio group). TEXT, CHECKBOX and PASSWORD need at least one default value.
			case WebMacroParam.TEXT: {
				final Text text = new Text(pane, SWT.SINGLE |SWT.BORDER);
				text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				text.setText(param.getDefaultValue()[0]);
				text.addListener(SWT.Modify, new Listener() {
					public void handleEvent(Event event) {
						param.setValue(text.getText());
					}
				});
				
			}
				break;
			case WebMacroParam.CHECKBOX: {
				final Button button = new Button(pane, SWT.CHECK);
				button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				// The box starts checked only when the default reads "true" in any letter case;
				// any other text, such as "yes", leaves it unchecked.
				button.setSelection(param.getDefaultValue()[0].equalsIgnoreCase("true"));
				button.addListener(SWT.Selection, new Listener() {
					public void handleEvent(Event event) {
						param.setValue(button.getSelection());
					}
				});
			}
				break;
			case WebMacroParam.PASSWORD: {
				final Text pass = new Text(pane, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD);
				// Typed characters are shown as '*'.
				pass.setEchoChar('*');
				pass.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				pass.setText(param.getDefaultValue()[0]);
				pass.addListener(SWT.Modify, new Listener() {
					public void handleEvent(Event event) {
						param.setValue(pass.getText());
					}
				});
			} 
				break;
			case WebMacroParam.LIST: {
				final List list = new List(pane, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
				GridData listGridData = new GridData(GridData.FILL_HORIZONTAL);
				listGridData.heightHint = 60;
				list.setLayoutData(listGridData);
				// LIST and DROP_DOWN need the first entry to be a SelectValue. Otherwise
				// optionNames is still null.
				list.setItems(optionNames);
				// SWT ignores out-of-range indexes here, so a -1 from an unparsable default
				// selects nothing.
				list.setSelection(selectedOptionIndexes);
				list.addListener(SWT.Selection, new Listener() {
					public void handleEvent(Event event) {
						// Stores the selected item strings, not their indexes.
						param.setValue(list.getSelection());
					}
				});
			} 
				break;
			case WebMacroParam.DROP_DOWN: {
				final Combo combo = new Combo(pane, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
				combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				combo.setItems(optionNames);
				// The combo starts at the default index, and its listener stores the selection
				// index as an int, unlike the list, which stores names.
				combo.select(param.getDefaultIntValue());
				combo.addListener(SWT.Modify, new Listener() {
					public void handleEvent(Event event) {
						param.setValue(combo.getSelectionIndex());
					}
				});
			} 
				break;
			case WebMacroParam.RADIO: {
				// All of a parameter's radio buttons share one Group, so SWT keeps them mutually
				// exclusive; they are laid out two per row.
				Composite c = new Group(pane, SWT.SHADOW_NONE);
				GridLayout rgridLayout = new GridLayout(2, true);
				rgridLayout.marginWidth = 0;
				rgridLayout.marginHeight = 0;
				c.setLayout(rgridLayout);
				
				WebMacroParam.Entry[] entries = param.getEntries();
				for (WebMacroParam.Entry entry : entries) {
					final Button b1 = new Button(c, SWT.RADIO );
					// Every entry of a radio parameter must carry an InputValue, or this cast
					// throws.
					final InputValue inputValue = (InputValue) entry.getInputData();
					b1.setText(inputValue.getValue() == null ? "" : inputValue.getValue());
					b1.addListener(SWT.Selection, new Listener() {
						public void handleEvent(Event event) {
							param.setValue(inputValue.getValue());
						}
					});
					// Preselects the button whose value matches the default, ignoring case. A null
					// value never matches, because equalsIgnoreCase returns false for null.
					if(param.getDefaultStrValue().equalsIgnoreCase(inputValue.getValue())) {
						b1.setSelection(true);
					}
				}	
			} 
				break;
			default:
			}

		}

		parent.addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event event) {
				// The width is the parent's width minus the vertical bar when it is visible, and
				// the height is whatever the pane needs at that width. E.g. a parent 500 px wide
				// with a 17 px bar lays the pane out 483 px wide and scrolls any extra height.
				pane.setSize(pane.computeSize(parent.getSize().x - (sc.getVerticalBar().isVisible()?sc.getVerticalBar().getSize().x:0), SWT.DEFAULT));	
			}
		});

		return sc;
	}

	@Override
	public void create() {
		super.create();
		setTitle("Web Macros");
		setMessage("Enter the web macros parameters");
	}
}
