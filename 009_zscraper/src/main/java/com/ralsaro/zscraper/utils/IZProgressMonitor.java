package com.ralsaro.zscraper.utils;

public interface IZProgressMonitor {

	/**
	 * totalWork value when the amount of work is unknown.
	 */
	int UNKNOWN = -1;

     public abstract void beginTask(String name, int totalWork);

	public abstract void worked(int work);

	public abstract void done();

	/**
	 * Returns whether cancellation of current operation has been requested.
	 * Long-running operations should poll to see if cancellation has been
	 * requested.
	 * 
	 * @return <code>true</code> if cancellation has been requested, and
	 *         <code>false</code> otherwise
	 */
	boolean isCanceled();

}
