/*
 * Receives DocumentChangedEvent; the event's type separates reset from load.
 */
package com.ralsaro.zscraper.model;

import java.util.EventListener;

public interface IDocumentChangedListener extends EventListener {
	void documentChanged(DocumentChangedEvent event);

}
