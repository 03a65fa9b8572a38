/*
 * Contract for reading an element's inner and outer text and HTML.
 */
package com.ralsaro.ie6;

public interface IEHTMLElement {
    public String getInnerText();
    public String getOuterText();
    public String getInnerHTML();
    public String getOuterHTML();
}
