/*
 * Named pattern whose field definitions are ordered and can be looked up by index.
 */
package com.ralsaro.zscraper.pattern.data;

import com.ralsaro.zscraper.pattern.IPattern;
import com.ralsaro.zscraper.project.INamedItem;

public interface IDataPattern extends IPattern, INamedItem {

	IDataPatternFieldDef[] getFieldDefs();

	int getIndexOfField(IDataPatternFieldDef fieldDef);

}
