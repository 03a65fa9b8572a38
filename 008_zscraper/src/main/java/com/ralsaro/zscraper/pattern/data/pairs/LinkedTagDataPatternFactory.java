/*
 * Singleton factory that creates an empty LinkedTagDataPattern for the linked-tag pattern
 * definition.
 */
package com.ralsaro.zscraper.pattern.data.pairs;

import com.ralsaro.zscraper.pattern.IPattern;
import com.ralsaro.zscraper.pattern.IPatternFactory;

public class LinkedTagDataPatternFactory implements IPatternFactory{
	private static LinkedTagDataPatternFactory instance = new LinkedTagDataPatternFactory();
	public static LinkedTagDataPatternFactory getInstance(){
		return instance;
	}
	private LinkedTagDataPatternFactory(){}
	public IPattern create() {
		IPattern pattern = new LinkedTagDataPattern();
		return pattern;
	}
	
}
