/*
 * Singleton that ties the simple pattern kind together: it returns the factory, finder and
 * extractor singletons, the display name and image, and the shared data-pattern wizard definition.
 */
package com.ralsaro.zscraper.pattern.data.simple;

import com.ralsaro.zscraper.pattern.IPatternExtractor;
import com.ralsaro.zscraper.pattern.IPatternFactory;
import com.ralsaro.zscraper.pattern.IPatternFinder;
import com.ralsaro.zscraper.pattern.data.IDataPatternDefinition;
import com.ralsaro.zscraper.utils.ImageList;
import com.ralsaro.zscraper.wizards.IWizardDefinition;
import com.ralsaro.zscraper.wizards.datapattern.DataPatternWizardDefinition;

import org.eclipse.swt.graphics.Image;

public class SimpleDataPatternDefinition implements IDataPatternDefinition{
	private static SimpleDataPatternDefinition instance = new SimpleDataPatternDefinition();
	public static SimpleDataPatternDefinition getInstance(){
		return instance;
	}
	private SimpleDataPatternDefinition(){}
	
	public IPatternFactory getFactory(){
		return SimpleDataPatternFactory.getInstance();
	}

	/**
	 * The finder's getPatternDefinition returns this instance, so the patterns it finds are
	 * created through getFactory here.
	 */
	public IPatternFinder getFinder() {
		return SimpleDataPatternFinder.getInstance();
	}
	
	public IPatternExtractor getExtractor() {
		return SimpleDataPatternExtractor.getInstance();
	}
	
	public String getName(){
		return "Simple Pattern";
	}
	
	public Image getImage(){
		return ImageList.getPatternFind();
	}

	public IWizardDefinition getWizardDefinition() {
		return DataPatternWizardDefinition.getInstance();
	}
	
}
