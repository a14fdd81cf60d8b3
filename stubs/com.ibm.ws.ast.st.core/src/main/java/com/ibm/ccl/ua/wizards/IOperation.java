/*
 * Plain stand-in for the sample wizard's operation interface (com.ibm.ccl.ua.wizards), written from
 * its caller in this project.
 */
package com.ibm.ccl.ua.wizards;

import org.eclipse.core.runtime.CoreException;

/** A step the sample wizard runs after creating the sample's projects. */
public interface IOperation {
	void execute() throws CoreException;
}
