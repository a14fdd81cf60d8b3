/*
 * Replacement for the WST DTD model (org.eclipse.wst.dtd.core.internal.emf), written from its
 * callers in this project; DTDUtil builds it by parsing with Xerces.
 */
package org.eclipse.wst.dtd.core.internal.emf;

import java.util.ArrayList;
import java.util.List;

/** The declarations of one DTD file, in their order. */
public class DTDFile {
	final String name;
	final List<Object> objects = new ArrayList<Object>();

	public DTDFile(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Elements, entities and notations in declaration order. */
	public List<Object> getDTDObject() {
		return objects;
	}

	public List<DTDElement> listDTDElement() {
		return list(DTDElement.class);
	}

	public List<DTDEntity> listDTDEntity() {
		return list(DTDEntity.class);
	}

	public List<DTDNotation> listDTDNotation() {
		return list(DTDNotation.class);
	}

	private <T> List<T> list(Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (Object o : objects) {
			if (type.isInstance(o)) {
				result.add(type.cast(o));
			}
		}
		return result;
	}
}
