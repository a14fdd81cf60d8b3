package com.ibm.xtt.xpath.ui.association;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

import com.ibm.xtt.xpath.ui.XPathUIPlugin;
import com.ibm.xtt.xpath.ui.decorators.XPathDecorationManager;

/**
 * What an XPath file is associated with, stored as persistent properties of the file: its XPath
 * version, its XML files and the default one.
 */
public class Associations {
	/**
	 * The keys live in the plug-in's namespace, so they do not collide with other plug-ins'
	 * properties on the same file.
	 */
	private static final QualifiedName VERSION = new QualifiedName(XPathUIPlugin.PLUGIN_ID, "xpathVersion"); //$NON-NLS-1$
	private static final QualifiedName XML_FILES = new QualifiedName(XPathUIPlugin.PLUGIN_ID, "xmlFiles"); //$NON-NLS-1$
	private static final QualifiedName DEFAULT_XML_FILE = new QualifiedName(XPathUIPlugin.PLUGIN_ID, "defaultXMLFile"); //$NON-NLS-1$

	private Associations() {
	}

	public static String getXPathVersion(IFile file) {
		return get(file, VERSION);
	}

	/** Stores the version and refreshes the file's decoration. */
	public static void setXPathVersion(IFile file, String version) {
		set(file, VERSION, version);
		// The decoration is refreshed even when storing the version failed.
		XPathDecorationManager.getInstance().refreshFileDecoration(file);
	}

	/** @return the workspace paths of the associated XML files */
	public static String[] getXMLFiles(IFile file) {
		String files = get(file, XML_FILES);
		// Paths are joined with newlines, so {"a.xml", "b.xml"} is stored as "a.xml\nb.xml". An
		// absent or empty value reads back as an empty array.
		return files == null || files.length() == 0 ? new String[0] : files.split("\n"); //$NON-NLS-1$
	}

	public static void setXMLFiles(IFile file, String[] xmlFiles) {
		set(file, XML_FILES, String.join("\n", xmlFiles)); //$NON-NLS-1$
	}

	public static String getDefaultXMLFile(IFile file) {
		return get(file, DEFAULT_XML_FILE);
	}

	public static void setDefaultXMLFile(IFile file, String xmlFile) {
		set(file, DEFAULT_XML_FILE, xmlFile);
	}

	/**
	 * A CoreException is logged and gives null, the same result as an absent property.
	 */
	private static String get(IFile file, QualifiedName key) {
		try {
			return file.getPersistentProperty(key);
		} catch (CoreException e) {
			XPathUIPlugin.getInstance().getLog().log(e.getStatus());
			return null;
		}
	}

	/**
	 * A failure is only logged; callers are not told.
	 */
	private static void set(IFile file, QualifiedName key, String value) {
		try {
			file.setPersistentProperty(key, value);
		} catch (CoreException e) {
			XPathUIPlugin.getInstance().getLog().log(e.getStatus());
		}
	}
}
