/*
 * Factory contract that, given one ZSwtBrowser, returns a ZSwtBrowser for a new window.
 */
package com.ralsaro.swtbrowser;

public interface INewWindowFactory {

	public ZSwtBrowser createBrowser(ZSwtBrowser zSwtBrowser);
	
}
