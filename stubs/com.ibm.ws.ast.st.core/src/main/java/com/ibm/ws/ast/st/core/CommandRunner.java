/*
 * Plain stand-in for the server tooling (com.ibm.ws.ast), written from its callers in this project:
 * only the members they call, doing their work on this machine.
 */
package com.ibm.ws.ast.st.core;

import java.io.IOException;

/** Runs a command and waits for it. */
public class CommandRunner {
	private final String[] command;

	public CommandRunner(String[] command) {
		this.command = command;
	}

	/** @return the command's exit code, or -1 when it cannot be run */
	public int runCommand() {
		try {
			return new ProcessBuilder(command).inheritIO().start().waitFor();
		} catch (IOException e) {
			return -1;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return -1;
		}
	}
}
