/*
 * Receives project changes; the event's int type tells which change occurred.
 */
package com.ralsaro.zscraper.model;

import java.util.EventListener;

public interface IProjectChangeListener extends EventListener {
	void projectChanged(ProjectChangeEvent event);
}
