/*
 * Marker type for next-page pattern definitions; it adds nothing to IPatternDefinition.
 */
package com.ralsaro.zscraper.pattern.page;

import com.ralsaro.zscraper.pattern.IPatternDefinition;

public interface INextPagePatternDefinition extends IPatternDefinition
{
}
