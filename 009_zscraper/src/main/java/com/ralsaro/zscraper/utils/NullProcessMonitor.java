/*
 * Progress monitor that ignores every call and never reports cancellation, for running work with
 * no progress display.
 */
package com.ralsaro.zscraper.utils;

public class NullProcessMonitor implements IZProgressMonitor {

	@Override
	public void beginTask(String name, int totalWork) {
		
	}

	@Override
	public void worked(int work) {
		
	}

	@Override
	public void done() {
		
	}

	@Override
	public boolean isCanceled() {
		return false;
	}

}
