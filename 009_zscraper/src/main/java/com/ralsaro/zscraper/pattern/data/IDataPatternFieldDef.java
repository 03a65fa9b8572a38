/*
 * Named field of a data pattern, with its description, required flag and owning pattern.
 */
package com.ralsaro.zscraper.pattern.data;

import com.ralsaro.zscraper.project.INamedItem;

public interface IDataPatternFieldDef extends INamedItem {

	String getName();
	String getDescription();
	boolean isRequired();
	IDataPattern getPattern();

}
