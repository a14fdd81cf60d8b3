/*
 * Walks the top-level objects of a DTD file in their order and calls the hook for each element,
 * entity or notation. Each hook does nothing by default. setDTDFile lets one visitor be reused on
 * another file before the next visit.
 */
package com.ibm.xtt.get.dtd.xsd.internal.visitors;

import org.eclipse.wst.dtd.core.internal.emf.DTDElement;
import org.eclipse.wst.dtd.core.internal.emf.DTDEntity;
import org.eclipse.wst.dtd.core.internal.emf.DTDFile;
import org.eclipse.wst.dtd.core.internal.emf.DTDNotation;

/**
 * Visits the declarations of a DTD file in their order; subclasses override the hooks.
 */
public class DTDModelVisitor {
	private DTDFile dtdFile;

	public DTDModelVisitor(DTDFile dtdFile) {
		this.dtdFile = dtdFile;
	}

	public void setDTDFile(DTDFile dtdFile) {
		this.dtdFile = dtdFile;
	}

	public DTDFile getDTDFile() {
		return dtdFile;
	}

	public void visit() {
		// Objects of any other type are skipped without a hook.
		for (Object object : dtdFile.getDTDObject()) {
			if (object instanceof DTDElement) {
				visitDTDElement((DTDElement) object);
			} else if (object instanceof DTDEntity) {
				visitDTDEntity((DTDEntity) object);
			} else if (object instanceof DTDNotation) {
				visitDTDNotation((DTDNotation) object);
			}
		}
	}

	public void visitDTDElement(DTDElement element) {
	}

	public void visitDTDEntity(DTDEntity entity) {
	}

	public void visitDTDNotation(DTDNotation notation) {
	}
}
