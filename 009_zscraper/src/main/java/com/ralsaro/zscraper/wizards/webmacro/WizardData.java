package com.ralsaro.zscraper.wizards.webmacro;

import com.ralsaro.zscraper.model.webmacro.WebMacro;
import com.ralsaro.zscraper.model.webmacro.WebMacroItem;
import com.ralsaro.zscraper.model.webmacro.WebMacroParamSet;
import com.ralsaro.zscraper.wizards.ZWizardData;

/**
 * Data shared by the pages of the web macro wizard.
 * 
 */
public class WizardData extends ZWizardData {
	WebMacro webMacro;
	WebMacroItem[] items;
	String startUrl;
	/**
	 * Created with the data so the params page can bind its table to it before any parameter
	 * exists.
	 */
	WebMacroParamSet macroParamSet = new WebMacroParamSet();
}
