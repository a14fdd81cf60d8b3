package com.ibm.xtt.gen.dtd.xsd.internal;

import com.ibm.xtt.get.dtd.xsd.internal.visitors.DTDModelVisitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.wst.dtd.core.internal.emf.DTDElement;
import org.eclipse.wst.dtd.core.internal.emf.DTDEntity;
import org.eclipse.wst.dtd.core.internal.emf.DTDEntityContent;
import org.eclipse.wst.dtd.core.internal.emf.DTDExternalEntity;
import org.eclipse.wst.dtd.core.internal.emf.DTDFile;
import org.eclipse.wst.dtd.core.internal.emf.DTDInternalEntity;
import org.eclipse.wst.dtd.core.internal.emf.DTDNotation;
import org.eclipse.wst.dtd.core.internal.emf.util.DTDUtil;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Visits a parsed DTD and builds one schema document. Each generate call replaces the document and
 * file names, so one instance serves one generation at a time.
 */
public final class DTDToXSD extends DTDModelVisitor {
	/**
	 * Indicates the copyright status of this module.
	 */
	public static final String copyright = "(c) Copyright Sample Vendor 2000, 2002."; //$NON-NLS-1$

	private String dtdFilename;
	private String xsdFilename;

	/**
	 * Both names are handed on to the nested generators made for external entities.
	 */
	private String encoding = "UTF8"; //$NON-NLS-1$
	private String encodingTag = "UTF-8"; //$NON-NLS-1$
	private HashSet localElements = new HashSet();
	private Document doc;
	private static final String SCHEMA_NAMESPACE_URI =
		"http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$
	private static final String XML_NAMESPACE_URI =
		"http://www.w3.org/XML/1998/namespace"; //$NON-NLS-1$
	private static final String XML_DEF_LOCATION = "http://www.w3.org/2001/xml.xsd"; //$NON-NLS-1$

	/**
	 * The root always declares "xmlns:xsd", so this prefix must stay "xsd" or the element names
	 * will not match the declared namespace.
	 */
	public static final String prefix = "xsd"; //$NON-NLS-1$

	// Flag used to indicate whether or not the generated schema refers
	// to the xml namespace, in which case an import of its definition
	// has to be added to the document element.
	private boolean containsXMLAttribute = false;

	// The following 2 flags are used to control whether or not
	// entities are generated inline in the generated schema document,
	// and whether external entities get their own schema documents.
	private boolean flatMode = false;
	private boolean recursiveMode = false;

	private TargetNamespaceRegistry targetNamespaceReg;

	/**
	 * Adds entry to registry. Assumes that each URI  
	 * is unique. 
	 */
	public void setTargetNamespace(String prefix, String uri) {
		targetNamespaceReg.addTargetNamespace(prefix, uri);
	}

	/**
	 * Gets first prefix in Registry. Assumes
	 * that only one target namespace is used
	 * for a single generation.
	 */
	private String getTargetNamespacePrefix() {
		// Only the first registered prefix is used. Any others are ignored.
		Enumeration prefixes = targetNamespaceReg.getPrefixes();
		if (prefixes.hasMoreElements())
			return (String) prefixes.nextElement();

		return null;
	}

	/**
	 * Gets URI associated with the given prefix in Registry.
	 * Does not perform error checking.
	 */
	private String getTargetNamespaceURI(String prefix) {
		return targetNamespaceReg.getTargetNamespaceURI(prefix);
	}

	private boolean isTargetNamespaceUsed() {
		return !targetNamespaceReg.isEmpty();
	}

	public DTDToXSD() {
		super(null);
		// This runs on every construction, including the nested instances made in
		// processExternalEntities. Call setTargetNamespace after constructing.
		TargetNamespaceRegistry.reinitialize();
		targetNamespaceReg = TargetNamespaceRegistry.getInstance();
	}

	public void setEncoding(String enc, String encTag) {
		if (enc != null)
			encoding = enc;

		if (encTag != null)
			encodingTag = encTag;
	}

	/**
	 * Returns the value of the internal entity whose name matches exactly. External entity files
	 * are searched depth first, in declaration order. If nothing matches, the name comes back
	 * unchanged.
	 */
	private String expandElementName(DTDFile dtdFile, String entity) {
		Collection entities = dtdFile.listDTDEntity();
		Iterator iter = entities.iterator();
		DTDEntity ent = null;
		DTDEntityContent entContent = null;
		String elName = null;

		while (iter.hasNext()) {
			ent = (DTDEntity) iter.next();

			// The saught after entity is an internal entity
			if ((entity.equals(ent.getName())
				&& ent.getContent() instanceof DTDInternalEntity))
				return ((DTDInternalEntity) ent.getContent()).getValue();

			// If we encounter an external entity, we have to
			// scan that file for the name
			if (ent.getContent() instanceof DTDExternalEntity) {
				entContent = ent.getContent();
				elName =
					expandElementName(
						((DTDExternalEntity) entContent)
							.getEntityReferencedFromAnotherFile(),
						entity);
				// A result equal to the input means the external file had no match, so the scan
				// goes on.
				if (!entity.equals(elName))
					return elName;
			}
		}
		// If we got here..we didn't find a match
		return entity;
	}

	private boolean isLocalElement(DTDElement element) {
		String name = element.getName();
		return localElements.contains(name);
	}

	private String toQName(String localName) {
		if (prefix != null)
			return prefix + ":" + localName; //$NON-NLS-1$
		else
			return localName;
	}

	private void registerLocalElements(DTDFile dtdFile) {
		Collection elements = dtdFile.listDTDElement();
		Iterator iter = elements.iterator();
		DTDElement el = null;
		String elName = null;
		while (iter.hasNext()) {
			el = (DTDElement) iter.next();
			elName = el.getName();

			// Check to see if the name is an Entity
			if (elName.startsWith("&") && elName.endsWith(";")) //$NON-NLS-1$
				elName = expandElementName(dtdFile, elName);

			// Add it to the Set any way
			localElements.add(elName);
		}
	}

	/**
	 * With expansion off, the entity references stay visible. Registering local elements and
	 * finding external entities depend on that.
	 */
	private DTDFile parse(boolean entityExpansion) {
		DTDUtil util = new DTDUtil();
		ResourceSet resourceSet = new ResourceSetImpl();

		util.setexpandEntityReferences(entityExpansion);
		util.parse(resourceSet, dtdFilename);
		return util.getDTDFile();
	}

	public void generate(String dtd, String xsd) throws Exception {
		generate(dtd, xsd, true, true);
	}

	/**
	 * This overload is always flat and never recursive, and no schema files are written for
	 * external entities. The caller still owns the stream, which is not closed here.
	 */
	public void generate(String dtd, OutputStream xsd) throws Exception {
		dtdFilename = dtd;

		// Indicate that flat mode is in place
		flatMode = true;

		// Set recursive mode to false
		recursiveMode = false;

		// Get the working Dom Object Document
		doc =
			DocumentBuilderFactory
				.newInstance()
				.newDocumentBuilder()
				.newDocument();

		// Create the Document and set the root element schema
		Element root = doc.createElement(toQName("schema")); //$NON-NLS-1$
		doc.appendChild(root);
		root.setAttribute("xmlns:xsd", SCHEMA_NAMESPACE_URI); //$NON-NLS-1$

		// Add the Target Namespace is one is being used
		if (isTargetNamespaceUsed())
			addTargetNamespace(root);

		// The unexpanded pass must come first. The local element set has to be filled before
		// visit, and includes have to be inserted before the declarations are written.
		if (!flatMode) {
			// Obtain the local elements and register them
			// for use when parsing attributeGroups
			DTDFile ref = parse(false);
			registerLocalElements(ref);

			// If in recursive mode, also process the external entities
			// and create a corresponding XML schema file
			if (recursiveMode)
				processExternalEntities(ref);
		}

		// Actually parse the DTD
		DTDFile expanded = parse(true);
		setDTDFile(expanded);
		visit();

		// If the document contains a reference to
		// xmlns:xml="http://www.w3.org/XML/1998/namespace"
		// we have to include their namespace
		if (containsXMLAttribute)
			appendImport(XML_NAMESPACE_URI, XML_DEF_LOCATION);

		//set tag for iso encodings
		if (encoding.equals("ISO8859_8") //$NON-NLS-1$
			|| encodingTag.equals("ISO-8859-8") //$NON-NLS-1$
			|| encodingTag.equals("ISO-8859-6") //$NON-NLS-1$
			|| encodingTag.equalsIgnoreCase("windows-1256")) { //$NON-NLS-1$
			encoding = "UTF8"; //$NON-NLS-1$
			encodingTag = "UTF-8"; //$NON-NLS-1$
		}

		Source domSource = new DOMSource(doc);

		try {
			Transformer serializer =
				TransformerFactory.newInstance().newTransformer();
			try {
				// If one property is rejected, the ones after it in this block are skipped. For
				// example, if indent-amount is not supported, the encoding is never set.
				serializer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
				serializer.setOutputProperty(
					"{http://xml.apache.org/xslt}indent-amount", //$NON-NLS-1$
					"4"); //$NON-NLS-1$
				serializer.setOutputProperty(OutputKeys.ENCODING, encodingTag);
			} catch (IllegalArgumentException e) {
				// Exception cont. set() call when an output property
				// identified by name is not supported.
				// Eat exception since we are user default properties
				// on the transformer.
			}
			serializer.transform(domSource, new StreamResult(xsd));
		} catch (TransformerConfigurationException e) {
			// Only the message is kept in the IOException. The original exception is not attached.
			throw new IOException(e.getMessage());
		} catch (TransformerFactoryConfigurationError e) {
			throw new IOException(e.getMessage());
		} catch (TransformerException e) {
			throw new IOException(e.getMessage());
		}
		return;
	}

	/**
	 * Setting expandEntities turns on flat mode. Clearing topLevelOnly makes every external entity
	 * get its own schema file, and the nested files recurse further.
	 */
	public void generate(
		String dtd,
		String xsd,
		boolean expandEntities,
		boolean topLevelOnly)
		throws Exception {
		dtdFilename = dtd;
		xsdFilename = xsd;

		// Indicate that flat mode is in place
		flatMode = expandEntities;

		// External entities get their own schema files unless
		// only the top level is generated
		recursiveMode = !topLevelOnly;

		// Get the working Dom Object Document
		doc =
			DocumentBuilderFactory
				.newInstance()
				.newDocumentBuilder()
				.newDocument();

		// Create the Document and set the root element schema
		Element root = doc.createElement(toQName("schema")); //$NON-NLS-1$
		doc.appendChild(root);
		root.setAttribute("xmlns:xsd", SCHEMA_NAMESPACE_URI); //$NON-NLS-1$

		// Add the Target Namespace is one is being used
		if (isTargetNamespaceUsed())
			addTargetNamespace(root);

		if (!flatMode) {
			// Obtain the local elements and register them
			// for use when parsing attributeGroups
			DTDFile ref = parse(false);
			registerLocalElements(ref);

			// If in recursive mode, also process the external entities
			// and create a corresponding XML schema file
			if (recursiveMode)
				processExternalEntities(ref);
		}

		// Actually parse the DTD
		DTDFile expanded = parse(true);
		setDTDFile(expanded);
		visit();

		// If the document contains a reference to
		// xmlns:xml="http://www.w3.org/XML/1998/namespace"
		// we have to include their namespace
		if (containsXMLAttribute)
			appendImport(XML_NAMESPACE_URI, XML_DEF_LOCATION);

		// The file is opened before serializing and closed in the finally block, whether or not
		// serializing fails.
		OutputStream os = new FileOutputStream(xsdFilename);
		//set tag for iso encodings
		if (encoding.equals("ISO8859_8") //$NON-NLS-1$
			|| encodingTag.equals("ISO-8859-8") //$NON-NLS-1$
			|| encodingTag.equals("ISO-8859-6") //$NON-NLS-1$
			|| encodingTag.equalsIgnoreCase("windows-1256")) { //$NON-NLS-1$
			encoding = "UTF8"; //$NON-NLS-1$
			encodingTag = "UTF-8"; //$NON-NLS-1$
		}

		Source domSource = new DOMSource(doc);

		try {
			Transformer serializer =
				TransformerFactory.newInstance().newTransformer();
			try {
				serializer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
				serializer.setOutputProperty(
					"{http://xml.apache.org/xslt}indent-amount", //$NON-NLS-1$
					"4"); //$NON-NLS-1$
				serializer.setOutputProperty(OutputKeys.ENCODING, encodingTag);
			} catch (IllegalArgumentException e) {
				// Exception cont. set() call when an output property
				// identified by name is not supported.
				// Eat exception since we are user default properties
				// on the transformer.
			}
			serializer.transform(domSource, new StreamResult(os));
		} catch (TransformerConfigurationException e) {
			throw new IOException(e.getMessage());
		} catch (TransformerFactoryConfigurationError e) {
			throw new IOException(e.getMessage());
		} catch (TransformerException e) {
			throw new IOException(e.getMessage());
		} finally {
			if (os != null)
				os.close();
		}
		return;
	}

	/**
	 * Only called when the registry holds at least one entry, so the prefix is never null here.
	 */
	private void addTargetNamespace(Element root) {
		String nsPrefix = getTargetNamespacePrefix();
		String nsURI = getTargetNamespaceURI(nsPrefix);
		root.setAttribute("xmlns:" + nsPrefix, nsURI); //$NON-NLS-1$
		root.setAttribute("targetNamespace", nsURI);
	}

	/**
	 * Returns true when any external entity has a non-empty system id. The DTD is parsed again
	 * just for this check.
	 */
	public boolean hasExternalEntity(String dtd) {
		DTDUtil util = new DTDUtil();
		ResourceSet resourceSet = new ResourceSetImpl();
		util.setexpandEntityReferences(true);
		util.parse(resourceSet, dtd);
		DTDFile dfile = util.getDTDFile();
		Collection entities = dfile.listDTDEntity();
		Iterator iter = entities.iterator();

		while (iter.hasNext()) {
			DTDEntity ent = (DTDEntity) iter.next();
			if (isExternalEntity(ent)) {
				// It can be PUBLIC or SYSTEM DTDExternalEntity
				// We need to keep handling SYSTEM only
				DTDExternalEntity extEnt =
					(DTDExternalEntity) ent.getContent();
				String systemId = extEnt.getSystemID();

				if (systemId != null && systemId.length() != 0)
					return true;
			}
		}
		return false;
	}

	/**
	 * Each external entity adds an include to this schema and writes a schema of its own. For
	 * example, system id "sub/a.ent" with output "/out/main.xsd" reads dtdDir + "sub/a.ent" and
	 * writes "/out/sub/a.xsd".
	 */
	private void processExternalEntities(DTDFile dtd) throws Exception {
		Collection entities = dtd.listDTDEntity();
		Iterator iter = entities.iterator();
		while (iter.hasNext()) {
			DTDEntity ent = (DTDEntity) iter.next();
			if (isExternalEntity(ent)) {
				// It can be PUBLIC or SYSTEM DTDExternalEntity
				// We need to keep handling SYSTEM only
				DTDExternalEntity extEnt =
					(DTDExternalEntity) ent.getContent();
				String systemId = extEnt.getSystemID();
				if (systemId == null || systemId.length() == 0)
					continue;

				String xsdDirectory = getXSDWorkingDirectory();
				String xsdPath = xsdDirectory + makeXSDFilename(systemId);
				// A system id such as "../x.ent" would resolve outside the output directory. It
				// stops generation with an IOException before any include is added.
				if (!isWithinDirectory(xsdDirectory, xsdPath))
					throw new IOException(
						"Schema file outside of output directory: " + systemId); //$NON-NLS-1$

				// Append Include to the Document
				appendInclude(makeXSDFilename(systemId));
				// A system id such as "sub/a.ent" writes into a folder that may not exist yet
				new File(xsdPath).getParentFile().mkdirs();

				// Generate a new XSD for the included file
				DTDToXSD dtd2xsd = new DTDToXSD();
				// The new converter starts a new shared registry: the target namespace goes on in it.
				if (isTargetNamespaceUsed())
					dtd2xsd.setTargetNamespace(getTargetNamespacePrefix(), getTargetNamespaceURI(getTargetNamespacePrefix()));
				dtd2xsd.setEncoding(encoding, encodingTag);
				dtd2xsd.generate(
					getDTDWorkingDirectory() + systemId,
					xsdPath,
					false,
					false);
			}
		}
	}

	/**
	 * The canonical paths of the target's ancestors are compared with the canonical base, so ".."
	 * and links are resolved first. For example, base "/out" and "/out/sub/a.xsd" match at the
	 * second ancestor. A file must lie strictly below the base, and an empty directory means the
	 * current one.
	 */
	private boolean isWithinDirectory(String directory, String path)
		throws IOException {
		File base =
			new File(directory.length() == 0 ? "." : directory) //$NON-NLS-1$
				.getCanonicalFile();
		File target = new File(path).getCanonicalFile();
		for (File f = target.getParentFile(); f != null; f = f.getParentFile()) {
			if (f.equals(base))
				return true;
		}
		return false;
	}

	/**
	 * The include is inserted as the first child so it comes before all declarations. Each new
	 * include goes ahead of the earlier ones, so they end up in reverse entity order.
	 */
	private void appendInclude(String systemId) {
		// <xsd:include
		// schemaLocation="systemId" />
		Element include = doc.createElement(toQName("include")); //$NON-NLS-1$
		include.setAttribute("schemaLocation", systemId); //$NON-NLS-1$

		Element root = doc.getDocumentElement();
		Node first = root.getFirstChild();
		if (first == null)
			root.appendChild(include);
		else
			root.insertBefore(include, first);
	}

	/**
	 * This runs after visit and is put first, so the import comes before any includes.
	 */
	private void appendImport(String namespace, String schemaLocation) {
		// <xsd:import
		// namespace="namespace"
		// schemaLocation="schemaLocation" />
		Element imp = doc.createElement(toQName("import")); //$NON-NLS-1$
		imp.setAttribute("namespace", namespace); //$NON-NLS-1$
		imp.setAttribute("schemaLocation", schemaLocation); //$NON-NLS-1$

		Element root = doc.getDocumentElement();
		Node first = root.getFirstChild();
		if (first == null)
			root.appendChild(imp);
		else
			root.insertBefore(imp, first);
	}

	/**
	 * Keeps everything up to the last dot, e.g. "a.ent" becomes "a.xsd". A dot in a directory name
	 * counts too, so "d.v/a" becomes "d.xsd", and a name with no dot becomes just "xsd".
	 */
	private String makeXSDFilename(String fname) {
		// First strip off the .???? section of the name
		// then append the .xsd extender
		return fname.substring(0, fname.lastIndexOf(".") + 1) + "xsd"; //$NON-NLS-1$
	}

	private boolean isExternalEntity(DTDEntity ent) {
		if ((ent.getContent() != null)
			&& (ent.getContent() instanceof DTDExternalEntity))
			return true;
		else
			return false;
	}

	/**
	 * The result keeps the trailing separator so a relative name can be appended. With no
	 * separator it returns "", meaning the current directory.
	 */
	private String getDTDWorkingDirectory() {
		return dtdFilename.substring(
			0,
			dtdFilename.lastIndexOf(File.separator) + 1);
	}

	private String getXSDWorkingDirectory() {
		return xsdFilename.substring(
			0,
			xsdFilename.lastIndexOf(File.separator) + 1);
	}

	private void appendAnnotation(Element parent, String comment) {
		// Doc comments should not have these characters
		String escaped = comment.replace('<', '(');
		escaped = escaped.replace('>', ')');

		// <xsd:annotation>
		// <xsd:documentation>
		Element annotation = doc.createElement(toQName("annotation")); //$NON-NLS-1$
		parent.appendChild(annotation);
		Element documentation = doc.createElement(toQName("documentation")); //$NON-NLS-1$
		annotation.appendChild(documentation);

		// <xsd:documentation>Comment</xsd:documentation>
		Text textNode = doc.createTextNode(escaped);
		documentation.appendChild(textNode);
	}

	@Override
	public void visitDTDNotation(DTDNotation notation) {
		String publicId = notation.getPublicID();
		String systemId = notation.getSystemID();
		String name = notation.getName();

		Element notationElement = doc.createElement(toQName("notation")); //$NON-NLS-1$
		doc.getDocumentElement().appendChild(notationElement);

		if (name != null)
			notationElement.setAttribute("name", name); //$NON-NLS-1$

		// The spec requires the "public" attribute,
		// so if the publicId is null, supply a blank value
		if (publicId != null)
			notationElement.setAttribute("public", publicId); //$NON-NLS-1$
		else
			notationElement.setAttribute("public", ""); //$NON-NLS-1$

		if (systemId != null)
			notationElement.setAttribute("system", systemId); //$NON-NLS-1$
	}

	@Override
	public void visitDTDEntity(DTDEntity entity) {
		// If we have an attribute then we have an attributeGroup
		if (entity.getAttributeNameReference().size() == 0)
			return;

		DTDEntityContent entityContent = entity.getContent();
		String entityName = entity.getName();

		if (entityContent instanceof DTDInternalEntity) {
			// attributeGroup Tag
			// <xsd:attributeGroup
			// name="entityName">
			Element attrGroup = doc.createElement(toQName("attributeGroup")); //$NON-NLS-1$
			attrGroup.setAttribute("name", entityName); //$NON-NLS-1$
			doc.getDocumentElement().appendChild(attrGroup);
			String comment = entity.getComment();
			if (comment != null && comment.length() != 0)
				appendAnnotation(attrGroup, comment);

			// appendAttributes()
			String value = ((DTDInternalEntity) entityContent).getValue();
			appendAttributes(attrGroup, value);
		}
	}

	/**
	 * The value is read in groups of name, type and default. For example, "a CDATA #IMPLIED b (x |
	 * y) 'v'" gives attributes a and b. A missing token ends the loop, so an incomplete last group
	 * is dropped.
	 */
	private void appendAttributes(Element parent, String	value) {
		StringTokenizer st = new StringTokenizer(value);
		String attrname = null;
		String attrtype = null;
		String attrvalue = null;
		boolean ok = true;

		while (ok) {
			try {
				attrname = st.nextToken();
				attrtype = st.nextToken();
				attrtype = verifyAttributeType(attrtype, st);
				attrvalue = st.nextToken();
				appendAttribute(parent, attrname, attrtype, attrvalue);
			} catch (NoSuchElementException e) {
				ok = false;
			} catch (Exception e) {
				// unknown exception.... just eat
			}
		}
	}

	// this function verifies that the statemtn attrtype is a valid XSD attribute type
	// it is possible for the string tokenizer to break up the string and therefore you
	// could get a whole bunch of attrtypes when really there could be only one 
	private String verifyAttributeType(String attrType, StringTokenizer st) {
		String remainingString = ""; //$NON-NLS-1$

		// A type that opens "(" without closing it takes on the following tokens with no spaces
		// until one ends with ")". For example, "(x", "|", "y)" becomes "(x|y)". Running out of
		// tokens ends appendAttributes.
		if (attrType.charAt(0) == '(' && attrType.charAt(attrType.length() - 1) != ')') {
			boolean found = false;
			while (!found) {
				remainingString += st.nextToken();
				if (remainingString.charAt(remainingString.length() - 1) == ')')
					found = true;
			}
		}
		return attrType + remainingString;
	}

	private void appendAttribute(Element	parent, String	name, String	type, String	value) {
		// <xsd:attribute
		// name="Value"
		// type="xsd:string" /> 
		Element attr = doc.createElement(toQName("attribute")); //$NON-NLS-1$
		attr.setAttribute("name", name); //$NON-NLS-1$
		//Not sure what type to use for this...since the
		// attribute is only a string at this point, I'll just say everything is a string...
		attr.setAttribute("type", toQName("string")); //$NON-NLS-1$ //$NON-NLS-2$

		parent.appendChild(attr);
	}

	@Override
	public void visitDTDElement(DTDElement element) {
		// If we are in flatMode OR isLocalElement, just do this
		if (flatMode || isLocalElement(element)) {
			ElementTransformer trans = new ElementTransformer(element);
			trans.map(doc.getDocumentElement());
			// The flag collected here is what adds the xml namespace import after visit.
			if (trans.containsXMLAttribute())
				containsXMLAttribute = true;
		}
	}
}
