/*
 * Singleton that describes the linked-tag pattern kind to the rest of the application. It supplies
 * a display name and an image, and hands out the singleton factory, extractor and wizard
 * definition for this kind.
 */
package com.ralsaro.zscraper.pattern.data.pairs;

import com.ralsaro.zscraper.pattern.IPatternExtractor;
import com.ralsaro.zscraper.pattern.IPatternFactory;
import com.ralsaro.zscraper.pattern.IPatternFinder;
import com.ralsaro.zscraper.pattern.data.IDataPatternDefinition;
import com.ralsaro.zscraper.utils.ImageList;
import com.ralsaro.zscraper.wizards.IWizardDefinition;
import com.ralsaro.zscraper.wizards.linkedtags.LinkedTagDataPatternWizardDefinition;

import org.eclipse.swt.graphics.Image;

public class LinkedTagDataPatternDefinition implements IDataPatternDefinition{
	private static LinkedTagDataPatternDefinition instance = new LinkedTagDataPatternDefinition();
	public static LinkedTagDataPatternDefinition getInstance(){
		return instance;
	}
	private LinkedTagDataPatternDefinition(){}
	public String getName() {
		return "Linked Tag Pattern";
	}

	public Image getImage() {
		return ImageList.getPatternFind();
	}

	public IPatternFactory getFactory() {
		return LinkedTagDataPatternFactory.getInstance();
	}

	/**
	 * No finder is provided for this kind, so any caller of getFinder must handle a null result
	 * here.
	 */
	public IPatternFinder getFinder() {
		return null;
	}

	public IPatternExtractor getExtractor() {
		return LinkedTagDataPatternExtractor.getInstance();
	}

	public IWizardDefinition getWizardDefinition() {
		return LinkedTagDataPatternWizardDefinition.getInstance();
	}
	
	
}
