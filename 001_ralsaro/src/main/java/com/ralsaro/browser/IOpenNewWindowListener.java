package com.ralsaro.browser;

import com.ralsaro.swtbrowser.WindowEvent;

/**Listener for window open action from internal script procedure
 * for instance window.open from js script embedded in page
 *
 *
 */
public interface IOpenNewWindowListener {
    /**
     *
     * @param windowEvent - new window container
     */
    public void browserWindowOpen(WindowEvent windowEvent);
}
