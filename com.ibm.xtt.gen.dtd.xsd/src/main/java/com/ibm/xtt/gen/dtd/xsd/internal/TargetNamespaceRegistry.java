package com.ibm.xtt.gen.dtd.xsd.internal;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The target namespaces (prefix to uri) of the schema being generated, shared by the converter and
 * its transformers.
 */
public class TargetNamespaceRegistry {
	/**
	 * reinitialize replaces this object. Callers still holding an earlier getInstance result keep
	 * the old registry.
	 */
	private static TargetNamespaceRegistry instance = new TargetNamespaceRegistry();

	/**
	 * Insertion order is kept. Adding an existing prefix again replaces its URI but keeps its
	 * place.
	 */
	private final Map<String, String> namespaces = new LinkedHashMap<String, String>();

	public static TargetNamespaceRegistry getInstance() {
		return instance;
	}

	/** Starts a new, empty registry. */
	public static void reinitialize() {
		instance = new TargetNamespaceRegistry();
	}

	public void addTargetNamespace(String prefix, String uri) {
		namespaces.put(prefix, uri);
	}

	public String getTargetNamespaceURI(String prefix) {
		return namespaces.get(prefix);
	}

	public Enumeration<String> getPrefixes() {
		return Collections.enumeration(namespaces.keySet());
	}

	public boolean isEmpty() {
		return namespaces.isEmpty();
	}
}
