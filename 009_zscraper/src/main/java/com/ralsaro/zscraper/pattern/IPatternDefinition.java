package com.ralsaro.zscraper.pattern;

import com.ralsaro.zscraper.wizards.IWizardDefinition;

import org.eclipse.swt.graphics.Image;

/**
 * extension point object. The root object for extension point.
 */
public interface IPatternDefinition {
	/**
	 * A definition bundles everything needed to create, find and extract one kind of pattern, plus
	 * the name and image used to show it.
	 */
	String getName();
	Image getImage();
	IPatternFactory getFactory();
	IPatternFinder getFinder();
	IPatternExtractor getExtractor();
	IWizardDefinition getWizardDefinition();
}
