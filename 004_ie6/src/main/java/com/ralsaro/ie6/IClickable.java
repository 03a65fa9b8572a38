/*
 * Contract for objects that expose a single click action.
 */
package com.ralsaro.ie6;

public interface IClickable {
	public void click();
}
