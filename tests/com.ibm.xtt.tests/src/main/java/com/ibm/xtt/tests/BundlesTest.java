/*
 * Asserts, in the running platform, that no bundle whose symbolic name starts with com.ibm. is
 * left merely INSTALLED, and that more than one such bundle is present.
 */
package com.ibm.xtt.tests;

import static org.junit.Assert.assertTrue;

import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.osgi.framework.Bundle;

public class BundlesTest {
	/** Every bundle of the project and of stubs/ resolves in the assembled IDE. */
	@Test
	public void projectBundlesResolve() {
		Bundle[] bundles = Platform.getBundle("org.eclipse.core.runtime").getBundleContext().getBundles();
		StringBuilder unresolved = new StringBuilder();
		int count = 0;
		for (Bundle b : bundles) {
			String name = b.getSymbolicName();
			if (name != null && name.startsWith("com.ibm.")) {
				count++;
				// A bundle still INSTALLED has not been resolved; any later state passes.
				if (b.getState() == Bundle.INSTALLED) {
					unresolved.append(name).append(' ');
				}
			}
		}
		assertTrue("unresolved: " + unresolved, unresolved.length() == 0);
		assertTrue(count > 1);
	}
}
