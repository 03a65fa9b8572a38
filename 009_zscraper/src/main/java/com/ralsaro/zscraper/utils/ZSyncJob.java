/*
 * Job whose work runs on the UI thread: run() blocks in syncExec until runInUIThread returns and
 * passes back the status it stored in a shared field, and exec() schedules the job, waits for it
 * and returns that status.
 */
package com.ralsaro.zscraper.utils;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public abstract class ZSyncJob extends Job {

	private IStatus status;

	public ZSyncJob(String name) {
		super(name);
		// Marks the job as user-initiated for the platform's progress reporting.
		this.setUser(true);
	}

	@Override
	protected IStatus run(final IProgressMonitor monitor) {
			ProjectWorkbench.instance().getShell().getDisplay().syncExec(new Runnable(){
				@Override
				public void run(){
					status = runInUIThread(monitor);
				}
			});
			return status;
	}

	public abstract IStatus runInUIThread(IProgressMonitor monitor);

	public IStatus exec() throws InterruptedException{
		this.schedule();
		this.join();
		return status;
	}

	public Display getDisplay() {
		return  PlatformUI.getWorkbench().getDisplay();	
	}
}
