/*
 * Stores and reads the look of each highlight kind (line color, width, SWT line style, label, and
 * text background and foreground colors) as preferences in the plugin's instance-scope store.
 * intiDefaults registers a default set for each kind. It builds a HightLightItem and flattens it
 * into keys that join the kind name from IPreferenceConstants with a suffix. getHightLightItem
 * rebuilds an item from those same keys, and each named getter just picks a kind. Register the
 * defaults before the getters run, because until then the store has no values for these keys and
 * returns its own fallbacks.
 */
package com.ralsaro.zscraper.plugin.preferences;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * Utility class to retrieve preference values and initialize default values
 */
public class HighlightPreferences {
	/**
	 * Created on first use by getStore and kept for the life of the class; every method here
	 * reaches the store only through getStore, so they all share this one instance.
	 */
	private static IPreferenceStore store;
	/**
	 * Opens the instance-scope store for qualifier "com.ralsaro.zscraper", the same qualifier
	 * MiscPreferneces and WebNavigationPreferences use, so all three work on one set of
	 * preferences through separate store objects.
	 */
	private static IPreferenceStore getStore(){
		if ( store == null ){
			store = new ScopedPreferenceStore(new InstanceScope(), "com.ralsaro.zscraper");
		}
		return store;
	}
	
	/**
	 * Writes only defaults, so a value the user has already set under one of these keys still wins
	 * when read back. Colors are stored as RGB text through PreferenceConverter. For name
	 * "highlight_root_$" the keys are "highlight_root_$_color", "highlight_root_$_width",
	 * "highlight_root_$_style", "highlight_root_$label", "highlight_root_$_bg_color" and
	 * "highlight_root_$_fg_color"; getHightLightItem must build exactly the same keys.
	 */
	public static void setDefaultHightLightItem(String name, HightLightItem hightLightItem){
		
		PreferenceConverter.setDefault(getStore(), name+"_color", hightLightItem.color.getRGB());
		getStore().setDefault(name+"_width",hightLightItem.width);
		getStore().setDefault(name+"_style",hightLightItem. style);
		getStore().setDefault(name+"label",hightLightItem. label);
		PreferenceConverter.setDefault(getStore(), name+"_bg_color", hightLightItem.textBGcolor.getRGB());
		PreferenceConverter.setDefault(getStore(), name+"_fg_color", hightLightItem. textFGcolor.getRGB());
	}
	/**
	 * Frees the three SWT Colors of an item that was built only to seed defaults, so the native
	 * colors allocated in intiDefaults do not outlive that call.
	 */
	private static void disposeColors(HightLightItem hightLightItem){
		hightLightItem.color.dispose();
		hightLightItem.textBGcolor.dispose();
		hightLightItem.textFGcolor.dispose();
	}
	/**
	 * Display.getCurrent() returns a display only on a UI thread, so call this from one. Each kind
	 * follows the same cycle: a fresh item, its fields filled, its defaults registered, then its
	 * colors disposed.
	 */
	public static void intiDefaults() {
		
		// Every kind gets width 4 and style LINE_DASH. The kinds differ only in colors and label.
		HightLightItem defaultHightLightItem=new HightLightItem();
		defaultHightLightItem.color=new Color (Display.getCurrent(), 255, 0, 0);
		defaultHightLightItem.width=4;
		defaultHightLightItem. label="";
		defaultHightLightItem.style=SWT.LINE_DASH;
		defaultHightLightItem.textBGcolor=new Color (Display.getCurrent(), 255, 0, 0);
		defaultHightLightItem. textFGcolor=new Color (Display.getCurrent(), 255, 255, 255);
		
		setDefaultHightLightItem(IPreferenceConstants.HIGHLIGHT_DEFAULT, defaultHightLightItem);
		// Disposing here does not touch the registered defaults, which hold only the text
		// converted from each color's RGB.
		disposeColors(defaultHightLightItem);
		
		defaultHightLightItem=new HightLightItem();
		defaultHightLightItem.color=new Color (Display.getCurrent(), 255, 0, 0);
		defaultHightLightItem.width=4;
		defaultHightLightItem. label="Root";
		defaultHightLightItem.style=SWT.LINE_DASH;
		defaultHightLightItem.textBGcolor=new Color (Display.getCurrent(), 255, 0, 0);
		defaultHightLightItem. textFGcolor=new Color (Display.getCurrent(), 255, 255, 255);
		
		setDefaultHightLightItem(IPreferenceConstants.HIGHLIGHT_ROOT, defaultHightLightItem);
		disposeColors(defaultHightLightItem);
		
		defaultHightLightItem=new HightLightItem();
		defaultHightLightItem.color=new Color (Display.getCurrent(), 100, 200, 0);
		defaultHightLightItem.width=4;
		defaultHightLightItem. label="Data";
		defaultHightLightItem.style=SWT.LINE_DASH;
		defaultHightLightItem.textBGcolor=new Color (Display.getCurrent(), 100, 200, 0);
		defaultHightLightItem. textFGcolor=new Color (Display.getCurrent(), 255, 255, 255);
		
		setDefaultHightLightItem(IPreferenceConstants.HIGHLIGHT_SELECTED_NODE, defaultHightLightItem);
		disposeColors(defaultHightLightItem);
		
		defaultHightLightItem=new HightLightItem();
		defaultHightLightItem.color=new Color (Display.getCurrent(), 100, 200, 0);
		defaultHightLightItem.width=4;
		defaultHightLightItem. label="";
		defaultHightLightItem.style=SWT.LINE_DASH;
		// Here the text background (0, 200, 0) differs from the line color (100, 200, 0); in every
		// other kind the two match.
		defaultHightLightItem.textBGcolor=new Color (Display.getCurrent(), 0, 200, 0);
		defaultHightLightItem. textFGcolor=new Color (Display.getCurrent(), 255, 255, 255);
		
		setDefaultHightLightItem(IPreferenceConstants.HIGHLIGHT_SELECTED_NODES, defaultHightLightItem);
		disposeColors(defaultHightLightItem);
		
		defaultHightLightItem=new HightLightItem();
		defaultHightLightItem.color=new Color (Display.getCurrent(), 255, 185, 100);
		defaultHightLightItem.width=4;
		defaultHightLightItem. label="Linked Pages";
		defaultHightLightItem.style=SWT.LINE_DASH;
		defaultHightLightItem.textBGcolor=new Color (Display.getCurrent(), 255, 185, 100);
		// This is the only kind whose text foreground is not white: (0, 128, 192) on a (255, 185,
		// 100) background.
		defaultHightLightItem. textFGcolor=new Color (Display.getCurrent(), 0, 128, 192);
		
		setDefaultHightLightItem(IPreferenceConstants.HIGHLIGHT_OUTER_NODE, defaultHightLightItem);
		disposeColors(defaultHightLightItem);
		
		defaultHightLightItem=new HightLightItem();
		defaultHightLightItem.color=new Color (Display.getCurrent(), 255, 128, 64);
		defaultHightLightItem.width=4;
		defaultHightLightItem. label="Next";
		defaultHightLightItem.style=SWT.LINE_DASH;
		defaultHightLightItem.textBGcolor=new Color (Display.getCurrent(), 255, 128, 64);
		defaultHightLightItem. textFGcolor=new Color (Display.getCurrent(), 255, 255, 255);
		
		setDefaultHightLightItem(IPreferenceConstants.HIGHLIGHT_NEXT_PAGE_NODE, defaultHightLightItem);
		disposeColors(defaultHightLightItem);
		
		defaultHightLightItem=new HightLightItem();
		defaultHightLightItem.color=new Color (Display.getCurrent(), 0, 0, 255);
		defaultHightLightItem.width=4;
		defaultHightLightItem. label="";
		defaultHightLightItem.style=SWT.LINE_DASH;
		defaultHightLightItem.textBGcolor=new Color (Display.getCurrent(), 0, 0, 255);
		defaultHightLightItem. textFGcolor=new Color (Display.getCurrent(), 255, 255, 255);
		
		setDefaultHightLightItem(IPreferenceConstants.HIGHLIGHT_RESULT_NODES, defaultHightLightItem);
		disposeColors(defaultHightLightItem);
		
		defaultHightLightItem=new HightLightItem();
		defaultHightLightItem.color=new Color (Display.getCurrent(), 0, 128, 192);
		defaultHightLightItem.width=4;
		defaultHightLightItem. label="Current";
		defaultHightLightItem.style=SWT.LINE_DASH;
		defaultHightLightItem.textBGcolor=new Color (Display.getCurrent(), 0, 128, 192);
		defaultHightLightItem. textFGcolor=new Color (Display.getCurrent(), 255, 255, 255);
		
		setDefaultHightLightItem(IPreferenceConstants.HIGHLIGHT_NEXT_PAGE_CURRENT_NODE, defaultHightLightItem);
		disposeColors(defaultHightLightItem);
		
		defaultHightLightItem=new HightLightItem();
		defaultHightLightItem.color=new Color (Display.getCurrent(), 0, 128, 192);
		defaultHightLightItem.width=4;
		defaultHightLightItem. label="Tag";
		defaultHightLightItem.style=SWT.LINE_DASH;
		defaultHightLightItem.textBGcolor=new Color (Display.getCurrent(), 0, 128, 192);
		defaultHightLightItem. textFGcolor=new Color (Display.getCurrent(), 255, 255, 255);
		
		setDefaultHightLightItem(IPreferenceConstants.HIGHLIGHT_TAG_NODE, defaultHightLightItem);
		disposeColors(defaultHightLightItem);
	}


	/**
	 * The getters below differ only in the kind constant they pass; each returns a new item whose
	 * Colors the caller owns and must dispose. This one reads the kind whose default label is
	 * "Data".
	 */
	public static HightLightItem getSelectedNodeHighlight() {
		return getHightLightItem(IPreferenceConstants.HIGHLIGHT_SELECTED_NODE);
	}

	
	public static HightLightItem getSelectedNodesHighlight() {
		return getHightLightItem(IPreferenceConstants.HIGHLIGHT_SELECTED_NODES);
	}

	public static HightLightItem getRootHighlight() {
		return getHightLightItem(IPreferenceConstants.HIGHLIGHT_ROOT);
	}

	/**
	 * Reads HIGHLIGHT_OUTER_NODE, whose default label is "Linked Pages".
	 */
	public static HightLightItem getNextPageOuterHighlight() {
		return getHightLightItem(IPreferenceConstants.HIGHLIGHT_OUTER_NODE);
	}
	/**
	 * Reads HIGHLIGHT_NEXT_PAGE_NODE, whose default label is "Next".
	 */
	public static HightLightItem getNextPageInnerHighlight() {
		return getHightLightItem(IPreferenceConstants.HIGHLIGHT_NEXT_PAGE_NODE);
	}	
	public static HightLightItem getResultHighlight() {
		return getHightLightItem(IPreferenceConstants.HIGHLIGHT_RESULT_NODES);
	}	
	public static HightLightItem getNextPageCurrentNodeHighlight() {
		return getHightLightItem(IPreferenceConstants.HIGHLIGHT_NEXT_PAGE_CURRENT_NODE);
	}
	public static HightLightItem getPatternTagNodeHighlight() {
		return getHightLightItem(IPreferenceConstants.HIGHLIGHT_TAG_NODE);
	}		
	public static HightLightItem getDefaultHighlight() {
		return getHightLightItem(IPreferenceConstants.HIGHLIGHT_DEFAULT);
	}
		
	/**
	 * Reads back the keys that setDefaultHightLightItem writes for the same name, taking the
	 * user's value if one is set and the registered default otherwise. Every call allocates three
	 * new Colors, so the caller should call dispose() on the returned item. A name with no
	 * registered defaults yields width 0, style 0 and an empty label, because the store falls back
	 * to 0 and "" for int and string keys.
	 */
	public static HightLightItem getHightLightItem(String name){
		HightLightItem defaultHightLightItem=new HightLightItem();
		// PreferenceConverter.getColor parses the stored text into an RGB, and the Color wraps it
		// on the current thread's display.
		defaultHightLightItem.color=new Color(Display.getCurrent(), PreferenceConverter.getColor(getStore(), name+"_color"));
		defaultHightLightItem.width=getStore().getInt(name+"_width");
		defaultHightLightItem. style=getStore().getInt(name+"_style");
		defaultHightLightItem. label=getStore().getString( name+"label");
		defaultHightLightItem.textBGcolor=new Color( Display.getCurrent(),PreferenceConverter.getColor(getStore(), name+"_bg_color"));
		defaultHightLightItem. textFGcolor=new Color (Display.getCurrent(),PreferenceConverter.getColor(getStore(), name+"_fg_color"));
		
		return defaultHightLightItem;
				
	}
	
}
