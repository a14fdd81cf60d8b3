/*
 * Replacement for the WST DTD model (org.eclipse.wst.dtd.core.internal.emf), written from its
 * callers in this project; DTDUtil builds it by parsing with Xerces.
 */
package org.eclipse.wst.dtd.core.internal.emf.util;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.wst.dtd.core.internal.emf.DTDFile;
import org.eclipse.wst.dtd.core.internal.emf.DTDParser;

/**
 * Parses a DTD file into its model.
 */
public class DTDUtil {
	private boolean expandEntityReferences;
	private DTDFile dtdFile;

	public void setexpandEntityReferences(boolean expand) {
		expandEntityReferences = expand;
	}

	/**
	 * @param fileName the DTD's file system path
	 * @throws IllegalArgumentException when the DTD cannot be read or is not well formed
	 */
	public void parse(ResourceSet resourceSet, String fileName) {
		try {
			dtdFile = DTDParser.parse(fileName, expandEntityReferences);
		} catch (Exception e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	public DTDFile getDTDFile() {
		return dtdFile;
	}
}
