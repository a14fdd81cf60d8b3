/*
 * Plain stand-in for the server tooling (com.ibm.ws.ast), written from its callers in this project:
 * only the members they call, doing their work on this machine.
 */
package com.ibm.ws.ast.st.core;

import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.ServerCore;

/** Finds the runtime a sample targets. */
public class SampleRuntimeLocator {
	private SampleRuntimeLocator() {
	}

	/** @return the first runtime of the type, or null when there is none */
	public static IRuntime getTargetRuntime(IRuntimeType type) {
		if (type != null) {
			for (IRuntime runtime : ServerCore.getRuntimes()) {
				if (type.equals(runtime.getRuntimeType())) {
					return runtime;
				}
			}
		}
		return null;
	}
}
