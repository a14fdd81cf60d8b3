/*
 * Plain stand-in for the server tooling (com.ibm.ws.ast), written from its callers in this project:
 * only the members they call, doing their work on this machine.
 */
package com.ibm.ws.ast.st.common.core;

/** Checks before publishing that the server has the feature pack installed. */
public abstract class AbstractFeaturePackInstalledValidator {
	protected abstract String getFeaturePackID();
}
