package com.ibm.xtt.tests;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.ide.application.IDEApplication;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the IDE workbench as the IDE application does; once it is up, runs the in-host JUnit
 * classes in the UI thread, prints 'N passed, N failed' and closes the workbench.
 */
public class TestApplication implements IApplication, IStartup {
	/**
	 * Set in start before the workbench exists and read in earlyStartup, which may run on another
	 * thread. When false, another application is running and no tests start.
	 */
	private static volatile boolean running;
	private static Result result;

	@Override
	public Object start(IApplicationContext context) throws Exception {
		running = true;
		// Returns only after the workbench has closed.
		new IDEApplication().start(context);
		// result stays null if the workbench closed before the queued test run started.
		if (result == null) {
			System.out.println("0 passed, 1 failed (the workbench closed before the tests ran)");
			return Integer.valueOf(1);
		}
		for (Failure f : result.getFailures()) {
			System.out.println("FAILED " + f.getTestHeader());
			System.out.println(f.getTrace());
		}
		int failed = result.getFailureCount();
		System.out.println((result.getRunCount() - failed) + " passed, " + failed + " failed");
		// Exit code 1 on any failure, 0 otherwise.
		return Integer.valueOf(failed == 0 ? 0 : 1);
	}

	@Override
	public void stop() {
	}

	@Override
	public void earlyStartup() {
		if (!running) {
			return;
		}
		Display display = PlatformUI.getWorkbench().getDisplay();
		// Queued on the display so the tests run on the UI thread after startup; closing the
		// workbench lets start return.
		display.asyncExec(() -> {
			result = new JUnitCore().run(AllTests.CLASSES);
			PlatformUI.getWorkbench().close();
		});
	}
}
