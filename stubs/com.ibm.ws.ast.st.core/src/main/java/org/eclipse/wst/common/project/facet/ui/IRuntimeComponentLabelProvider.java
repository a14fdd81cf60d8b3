/*
 * Plain stand-in for the facet UI's runtime component label provider (no registry serves
 * org.eclipse.wst.common.project.facet.ui), written from its caller in this project.
 */
package org.eclipse.wst.common.project.facet.ui;

/** The label a runtime component shows with. */
public interface IRuntimeComponentLabelProvider {
	String getLabel();
}
