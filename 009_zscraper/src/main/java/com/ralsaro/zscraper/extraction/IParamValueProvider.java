/*
 * Provides string, integer and boolean values for a web macro item, given the input data that is
 * passed in alongside it.
 */
package com.ralsaro.zscraper.extraction;

import com.ralsaro.zscraper.model.webmacro.InputData;
import com.ralsaro.zscraper.model.webmacro.WebMacroItem;

public interface IParamValueProvider {

    public abstract String getStrValue(WebMacroItem item, InputData params);

    public abstract Integer getIntValue(WebMacroItem item, InputData params);

    public abstract Boolean getBoolValue(WebMacroItem item, InputData params);

}
