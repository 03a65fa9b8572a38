/*
 * Callback that IEEventSink calls with each event its Invoke receives.
 */
package com.ralsaro.ie6.host;

import java.util.EventListener;

public interface IIEEventSinkListener extends EventListener {
	public void occured(IIEEventSinkEvent event); 
}
