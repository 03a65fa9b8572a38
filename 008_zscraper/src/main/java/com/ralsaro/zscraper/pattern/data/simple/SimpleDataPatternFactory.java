/*
 * Singleton factory that creates an empty SimpleDataPattern.
 */
package com.ralsaro.zscraper.pattern.data.simple;

import com.ralsaro.zscraper.pattern.IPattern;
import com.ralsaro.zscraper.pattern.IPatternFactory;

public class SimpleDataPatternFactory implements IPatternFactory {
	
	private static SimpleDataPatternFactory instance = new SimpleDataPatternFactory();

	public static SimpleDataPatternFactory getInstance() {
		return instance;
	}
	private SimpleDataPatternFactory() {
	}

	public IPattern create() {
		// The constructor is package-private, so this is how code outside the package obtains an
		// instance.
		return new SimpleDataPattern();
	}

	
}
