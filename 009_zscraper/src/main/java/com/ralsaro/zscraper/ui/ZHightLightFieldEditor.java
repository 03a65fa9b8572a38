/*
 * Edits one highlight preference as a group of six nested JFace field editors: line color, line
 * width, line style, label text, and the label's background and foreground colors. Each nested
 * editor is keyed by this editor's preference name plus a suffix. Load, load-default, store and
 * store assignment are all forwarded to the six editors. getItem reads the color, label and width
 * back into a HightLightItem.
 */
package com.ralsaro.zscraper.ui;

import com.ralsaro.zscraper.plugin.preferences.HightLightItem;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;

public class ZHightLightFieldEditor extends FieldEditor{
	/**
	 * Suffixes appended to the preference name to key each nested editor. For the name "hl" the
	 * keys are "hl_color", "hl_width", "hl_style", "hllabel", "hl_bg_color" and "hl_fg_color",
	 * since LABEL has no leading underscore.
	 */
	public static final String LABEL = "label";
	public static final String STYLE = "_style";
	public static final String WIDTH = "_width";
	public static final String COLOR = "_color";
	public static final String FG_COLOR = "_fg_color";
	public static final String BG_COLOR = "_bg_color";
	private ColorFieldEditor colorField;

	private IntegerFieldEditor widthField;

	private ZLineStyleFieldEditor lineStyleField;

	private StringFieldEditor labelField;

	/**
	 * Group holding every nested editor. It is created once by getContent during the superclass
	 * constructor, so it and the six editor fields are set before any other method runs.
	 */
	private Group pane;
	private ColorFieldEditor textBGColorField;
	private ColorFieldEditor textFGColorField;
	
	
	
	public ZHightLightFieldEditor(String name, String labelText, Composite parent) {
		super(name, labelText, parent);
		
		
	}
	
	/**
	 * The cast relies on doFillIntoGrid having already given the group a GridData.
	 */
	@Override
	protected void adjustForNumColumns(int numColumns) {
		((GridData)pane.getLayoutData()).horizontalSpan = numColumns;
	}

	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns) {
        // The local pane is the same group kept in the field, so adjustForNumColumns later changes
        // this GridData.
        Composite pane = getContent(parent);
        GridData gd = new GridData();
        gd.horizontalSpan = numColumns;
        pane.setLayoutData(gd);
	}

	@Override
	protected void doLoad() {
		colorField.load();
		widthField.load();
		lineStyleField.load();
		labelField.load();
		textBGColorField.load();
		textFGColorField.load();
	}

	@Override
	protected void doLoadDefault() {
		colorField.loadDefault();
		widthField.loadDefault();
		lineStyleField.loadDefault();
		labelField.loadDefault();
		textBGColorField.loadDefault();
		textFGColorField.loadDefault();
	}

	/**
	 * Always through doStore: after Restore Defaults each nested editor stores its own default,
	 * which FieldEditor.store would skip for this group's own name.
	 */
	@Override
	public void store() {
		doStore();
	}

	@Override
	protected void doStore() {
		colorField.store();
		widthField.store();
		lineStyleField.store();
		labelField.store();
		textBGColorField.store();
		textFGColorField.store();
	}
	
	@Override
	public void setPreferenceStore(IPreferenceStore store) {
		// The nested editors already exist from construction and each needs the store itself,
		// otherwise their load and store calls would not reach it.
		super.setPreferenceStore(store);
        colorField.setPreferenceStore(store);
        widthField.setPreferenceStore(store);
        lineStyleField.setPreferenceStore(store);
        labelField.setPreferenceStore(store);
        textBGColorField.setPreferenceStore(store);
        textFGColorField.setPreferenceStore(store);
	}
	
	/**
	 * The whole group counts as a single control spanning every column of the page grid.
	 */
	public int getNumberOfControls() {
		return 1;
	}
	
    /**
     * Creates the group holding the nested field editors on first call,
     * otherwise checks that the parent is unchanged.
     * 
     * @return the group
     */
    protected Composite getContent(Composite parent) {
        if (pane == null) {
			pane = new Group(parent, SWT.SHADOW_NONE);
			pane.setText(getLabelText());
			pane.setLayout(new GridLayout(3,false));
			
        	// Each nested editor gets its own composite because a field editor sets its own grid
        	// layout on its parent. The six composites fill the group's three columns as two rows.
        	Composite clrPane = new Composite(pane,SWT.NULL);
        	colorField = new ColorFieldEditor(getPreferenceName()+COLOR,"Color", clrPane);
        	Composite pnPane = new Composite(pane,SWT.NULL);
        	widthField = new IntegerFieldEditor(getPreferenceName()+WIDTH,"Line Width", pnPane);
        	Composite lsPane = new Composite(pane,SWT.NULL);
        	lineStyleField = new ZLineStyleFieldEditor(getPreferenceName()+STYLE,"Style", lsPane);
        	Composite sPane = new Composite(pane,SWT.NULL);
        	labelField = new StringFieldEditor(getPreferenceName()+LABEL,"Label", sPane);
        	
        	Composite lbPane = new Composite(pane,SWT.NULL);
        	textBGColorField = new ColorFieldEditor(getPreferenceName()+BG_COLOR,"Label BG",lbPane);
        	Composite lfPane = new Composite(pane,SWT.NULL);
        	textFGColorField = new ColorFieldEditor(getPreferenceName()+FG_COLOR,"Label FG", lfPane);
		} else {
		checkParent(pane.getParent(), parent);
		}
		return pane;
	}

	public HightLightItem getItem() {
		HightLightItem ret = new HightLightItem();
		// The color is read from the preference store, so it reflects the last stored value. The
		// label and width come from the editors' current text. Style and label colors are not
		// filled in.
		ret.color = new Color(Display.getCurrent(),PreferenceConverter.getColor(getPreferenceStore(),getPreferenceName()+COLOR));
		ret.label = labelField.getStringValue();
		ret.width = widthField.getIntValue();
		return ret;
	}
	
}
