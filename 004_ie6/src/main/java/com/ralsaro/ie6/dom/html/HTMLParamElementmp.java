/*
 * Maps each HTMLParamElement attribute one to one onto the same-named property of the param
 * element's dispatch. It reads and writes through the inherited string property helpers with no
 * caching or conversion.
 */
package com.ralsaro.ie6.dom.html;

import com.ralsaro.ie6.IE6DocumentContext;

import org.eclipse.swt.internal.ole.win32.IDispatch;
import org.w3c.dom.html.HTMLParamElement;

public class HTMLParamElementmp extends HTMLElementImp implements HTMLParamElement 
{
    public HTMLParamElementmp(IDispatch dispatch, IE6DocumentContext documentContext) {
        super(dispatch, documentContext);
    }
    
    public String getName()
    {
        return this.getStringProperty("name");
    }
    
    public void setName(String name)
    {
        this.setStringProperty("name", name);
    }
    
    public String getType()
    {
        return this.getStringProperty("type");
    }

    public void setType(String type)
    {
        this.setStringProperty("type", type);
    }

    public String getValue()
    {
        return this.getStringProperty("value");
    }

    public void setValue(String value)
    {
        this.setStringProperty("value", value);
    }

    public String getValueType()
    {
        return this.getStringProperty("valueType");
    }

    public void setValueType(String valueType)
    {
        this.setStringProperty("valueType", valueType);
    }

}
