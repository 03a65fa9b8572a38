package com.ralsaro.zscraper.extraction;

import com.ralsaro.zscraper.model.webmacro.InputData;
import com.ralsaro.zscraper.model.webmacro.OptionValue;
import com.ralsaro.zscraper.model.webmacro.SelectValue;
import com.ralsaro.zscraper.model.webmacro.WebMacroItem;
import com.ralsaro.zscraper.model.webmacro.WebMacroParam;

import java.util.Arrays;

/**
 * Typed getters built on getValue; each returns null when getValue finds no parameter.
 */
public abstract class ParamValueAdapter implements IParamValueProvider {

    public abstract WebMacroParam getValue(WebMacroItem item, InputData params);

    /* (non-Javadoc)
     * @see com.ralsaro.zscraper.extraction.IParamValueProvider#getStrValue(com.ralsaro.zscraper.model.webmacro.WebMacroItem, com.ralsaro.zscraper.model.webmacro.InputData)
     */
    public String getStrValue(WebMacroItem item, InputData params) {
        WebMacroParam param = getValue(item, params);
        if (param == null) {
            return null;
        }
        return param.getStrValue();
    }

    /* (non-Javadoc)
     * @see com.ralsaro.zscraper.extraction.IParamValueProvider#getIntValue(com.ralsaro.zscraper.model.webmacro.WebMacroItem, com.ralsaro.zscraper.model.webmacro.InputData)
     */
    public Integer getIntValue(WebMacroItem item, InputData params) {
        WebMacroParam param = getValue(item, params);
        if (param == null) {
            return null;
        }
        return param.getIntValue();
    }

    /* (non-Javadoc)
     * @see com.ralsaro.zscraper.extraction.IParamValueProvider#getBoolValue(com.ralsaro.zscraper.model.webmacro.WebMacroItem, com.ralsaro.zscraper.model.webmacro.InputData)
     */
    public Boolean getBoolValue(WebMacroItem item, InputData params) {
        WebMacroParam param = getValue(item, params);
        if (param == null) {
            // An option without its own value takes it from its parent select: true when the
            // select's parameter of type LIST lists the option's name, e.g. values a, b give
            // true for b, false for c.
            if (params instanceof OptionValue) {
                OptionValue options = (OptionValue) params;
                SelectValue select = options.getParent();
                if (select != null) {
                    param = getValue(item, select);
                    if (param != null && param.getType() == WebMacroParam.LIST) {
                        String[] values = param.getValue();
                        return Arrays.asList(values).contains(options.getName());
                    }
                }
            }
            // Null when neither the option nor its select supplies a value.
            return null;
        }
        return param.getBoolValue();
    }

}
