/*
 * Common type for recorded actions that WebActionExecutor dispatches by class.
 */
package com.ralsaro.zscraper.model.webmacro;

public interface IWebAction {

}
