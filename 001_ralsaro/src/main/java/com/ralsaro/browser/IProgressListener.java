package com.ralsaro.browser;

/**
 * Does not extend EventListener, unlike the key and location listeners.
 */
public interface IProgressListener {
    /**called when something changed in browser, in most case to notify user for current state
     * @param event
     */
    public void changed(ProgressEvent event);
}
