/*
 * Adapts an Eclipse IProgressMonitor to IZProgressMonitor by forwarding each call and then
 * dispatching pending events of the given display, which keeps its UI responsive during long work
 * on the display's own thread.
 */
package com.ralsaro.zscraper.utils;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

public class EclipseProgressMonitor implements IZProgressMonitor {

	private IProgressMonitor progressMonitor;
	private Display display;
	private Job job;

	public EclipseProgressMonitor(IProgressMonitor progressMonitor, Job job,
			Display display) {
		this.progressMonitor = progressMonitor;
		this.job = job;
		this.display = display;

	}

	public void beginTask(String name, int totalWork) {
		progressMonitor.beginTask(name, totalWork);
		processMessages();
	}

	public void worked(int work) {
		progressMonitor.worked(work);
		processMessages();
	}

	public void done() {
		progressMonitor.done();
		processMessages();
	}

	private void processMessages() {
		// A null display skips pumping; readAndDispatch, legal only on the display's thread,
		// returns false once the event queue is empty, ending the loop.
		if (display != null) {
			while (display.readAndDispatch())
				try {
					job.sleep();
				} catch (RuntimeException e) {
					// ignored
				}
		}
	}

	@Override
	public boolean isCanceled() {
		return progressMonitor.isCanceled();
	}

}
