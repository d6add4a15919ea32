/*
 * Stand-in for the BelbeRia console: a background job of a plug-in, run by Eclipse's job manager.
 */
package org.belberia.ui.eclipse.jobs;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;

public abstract class ConsoleJob extends Job
{
	private final Display display = Display.getDefault();

	public ConsoleJob(String name, IWorkbenchPart part, String pluginId, Object jobFamily)
	{
		super(name);
	}

	protected abstract void runInternal(IProgressMonitor monitor) throws Exception;

	protected abstract String getErrorMessage();

	protected void jobFailureHandler()
	{
	}

	protected void jobFinalize()
	{
	}

	public void start()
	{
		schedule();
	}

	@Override
	protected IStatus run(IProgressMonitor monitor)
	{
		try
		{
			runInternal(monitor);
		}
		catch(Exception e)
		{
			// A failure is only printed to standard error, and the job still returns OK status to
			// Eclipse's job manager.
			System.err.println(getErrorMessage() + ": " + e);
			jobFailureHandler();
		}
		finally
		{
			jobFinalize();
		}
		return Status.OK_STATUS;
	}

	public void runInUIThread(Runnable runnable)
	{
		if (!display.isDisposed())
			display.asyncExec(runnable);
	}
}
