/*
 * Receives the element picked in an outline, wrapped in OutlineEvent.
 */
package com.ralsaro.zscraper.model;

import java.util.EventListener;

public interface IOutlineEventListener extends EventListener {
	void outlineElementSelected(OutlineEvent event);

}
