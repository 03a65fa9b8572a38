/*
 * Specialises IPatternDefinition for data patterns and adds no members of its own.
 */
package com.ralsaro.zscraper.pattern.data;

import com.ralsaro.zscraper.pattern.IPatternDefinition;

public interface IDataPatternDefinition extends IPatternDefinition {

}
