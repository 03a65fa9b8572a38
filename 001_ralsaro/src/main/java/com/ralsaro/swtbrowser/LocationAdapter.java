/*
 * Gives empty changing and changed callbacks so subclasses override only what they need; error has
 * no body here, so the class stays abstract.
 */
package com.ralsaro.swtbrowser;

public abstract class LocationAdapter implements LocationListener {

	public void changing(LocationEvent event) {
	}
	public void changed(LocationEvent event) {
	}
}
