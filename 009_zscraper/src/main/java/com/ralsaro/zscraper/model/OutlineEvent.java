/*
 * Wraps the selected outline element, which may be of any type.
 */
package com.ralsaro.zscraper.model;

public class OutlineEvent {

	private Object element;
	
	public OutlineEvent(Object element){
		this.element = element;
	}

	public Object getElement() {
		return element;
	}
	
	
}
