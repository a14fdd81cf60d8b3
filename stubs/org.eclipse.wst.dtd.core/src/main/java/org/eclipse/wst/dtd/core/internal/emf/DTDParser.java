/*
 * Replacement for the WST DTD model (org.eclipse.wst.dtd.core.internal.emf), written from its
 * callers in this project; DTDUtil builds it by parsing with Xerces.
 */
package org.eclipse.wst.dtd.core.internal.emf;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.apache.xerces.parsers.SAXParser;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EcoreFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DeclHandler;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Reads a DTD file with Xerces' declaration events into the model. With entity expansion, every
 * declaration lands in the file's model; without it, the declarations of an external parameter
 * entity land in the DTDFile of that entity.
 */
public class DTDParser extends DefaultHandler2 implements DeclHandler {
	private final boolean expand;
	private final DTDFile top;
	private final Deque<DTDFile> files = new ArrayDeque<DTDFile>();
	/** The parameter entities being expanded, innermost first (null for an external one's file). */
	private final Deque<DTDEntity> expanding = new ArrayDeque<DTDEntity>();
	private final Map<String, DTDElement> elements = new HashMap<String, DTDElement>();
	private final Map<String, DTDEntity> parameterEntities = new HashMap<String, DTDEntity>();
	/**
	 * The parameter entities referenced in each element's ATTLIST declarations, read from the
	 * files' text: the parser reports the attributes they stand for, not the references.
	 */
	private final Map<String, java.util.List<String>> attlistReferences = new HashMap<String, java.util.List<String>>();
	/** "element%entity" for each reference already represented by an attribute. */
	private final java.util.Set<String> representedReferences = new java.util.HashSet<String>();
	private String pendingComment;
	private boolean inDTD;

	private DTDParser(String fileName, boolean expand) {
		this.expand = expand;
		top = new DTDFile(fileName);
		files.push(top);
	}

	/**
	 * @throws SAXException when the DTD is not well formed
	 */
	public static DTDFile parse(String fileName, boolean expand) throws Exception {
		DTDParser handler = new DTDParser(fileName, expand);
		handler.readAttlistReferences(new File(fileName));
		SAXParser parser = new SAXParser();
		parser.setFeature("http://xml.org/sax/features/resolve-dtd-uris", false); //$NON-NLS-1$
		parser.setProperty("http://xml.org/sax/properties/declaration-handler", handler); //$NON-NLS-1$
		parser.setProperty("http://xml.org/sax/properties/lexical-handler", handler); //$NON-NLS-1$
		parser.setContentHandler(handler);
		parser.setDTDHandler(handler);
		parser.setErrorHandler(handler);
		String uri = new File(fileName).toURI().toString();
		InputSource source = new InputSource(new StringReader("<!DOCTYPE dtd SYSTEM \"" + uri + "\"><dtd/>")); //$NON-NLS-1$ //$NON-NLS-2$
		source.setSystemId(uri);
		parser.parse(source);
		return handler.top;
	}

	private DTDFile target() {
		return expand ? top : files.peek();
	}

	private String takeComment() {
		String comment = pendingComment;
		pendingComment = null;
		return comment;
	}

	private DTDElement element(String name) {
		DTDElement element = elements.get(name);
		if (element == null) {
			element = new DTDElement(name);
			elements.put(name, element);
		}
		return element;
	}

	public void fatalError(org.xml.sax.SAXParseException e) throws SAXException {
		throw e;
	}

	public void startDTD(String name, String publicId, String systemId) {
		inDTD = true;
	}

	public void endDTD() {
		inDTD = false;
	}

	public void comment(char[] ch, int start, int length) {
		if (inDTD) {
			pendingComment = new String(ch, start, length).trim();
		}
	}

	public void startEntity(String name) {
		if (!name.startsWith("%")) { //$NON-NLS-1$
			return;
		}
		DTDEntity entity = parameterEntities.get(name.substring(1));
		if (entity != null && entity.getContent() instanceof DTDExternalEntity) {
			DTDExternalEntity external = (DTDExternalEntity) entity.getContent();
			if (external.entityReferencedFromAnotherFile == null) {
				external.entityReferencedFromAnotherFile = new DTDFile(external.getSystemID());
			}
			files.push(external.entityReferencedFromAnotherFile);
			readAttlistReferences(new File(new File(top.getName()).getParentFile(), external.getSystemID()));
			expanding.push(new DTDEntity(null, true));
		} else {
			expanding.push(entity);
		}
	}

	public void endEntity(String name) {
		if (!name.startsWith("%") || expanding.isEmpty()) { //$NON-NLS-1$
			return;
		}
		DTDEntity entity = expanding.pop();
		if (entity != null && entity.getName() == null) {
			files.pop();
		}
	}

	public void elementDecl(String name, String model) {
		DTDElement element = element(name);
		element.comment = takeComment();
		element.content = new ContentModel(model).parse();
		target().objects.add(element);
	}

	public void attributeDecl(String eName, String aName, String type, String mode, String value) {
		DTDElement element = element(eName);
		DTDEntity entity = null;
		for (String reference : attlistReferences.getOrDefault(eName, java.util.Collections.<String> emptyList())) {
			DTDEntity candidate = parameterEntities.get(reference);
			if (candidate != null && candidate.getContent() instanceof DTDInternalEntity
					&& declaresAttribute((DTDInternalEntity) candidate.getContent(), aName)) {
				entity = candidate;
			}
		}
		if (entity != null) {
			// the attribute comes from a parameter entity reference: one attribute stands for it
			if (representedReferences.add(eName + "%" + entity.getName())) { //$NON-NLS-1$
				DTDAttribute reference = new DTDAttribute("%" + entity.getName() + ";"); //$NON-NLS-1$ //$NON-NLS-2$
				reference.attributeNameReferencedEntity = entity;
				entity.attributeNameReference.add(reference);
				element.attributes.add(reference);
			}
			return;
		}
		DTDAttribute attribute = new DTDAttribute(aName);
		attribute.comment = takeComment();
		if (type.startsWith("(") || type.startsWith("NOTATION")) { //$NON-NLS-1$ //$NON-NLS-2$
			DTDEnumerationType enumeration = new DTDEnumerationType();
			for (String literal : type.substring(type.indexOf('(') + 1, type.lastIndexOf(')')).split("\\|")) { //$NON-NLS-1$
				EEnumLiteral enumLiteral = EcoreFactory.eINSTANCE.createEEnumLiteral();
				enumLiteral.setName(literal.trim());
				enumLiteral.setLiteral(literal.trim());
				enumeration.literals.add(enumLiteral);
			}
			attribute.type = enumeration;
		} else {
			attribute.type = new DTDBasicType(DTDBasicTypeKind.valueOf(type));
		}
		if ("#REQUIRED".equals(mode)) { //$NON-NLS-1$
			attribute.defaultKind = DTDDefaultKind.REQUIRED;
		} else if ("#FIXED".equals(mode)) { //$NON-NLS-1$
			attribute.defaultKind = DTDDefaultKind.FIXED;
		} else if (value != null) {
			attribute.defaultKind = DTDDefaultKind.NOFIXED;
		}
		attribute.defaultValueString = value;
		element.attributes.add(attribute);
	}

	private void readAttlistReferences(File file) {
		try {
			java.util.regex.Matcher attlist = ATTLIST.matcher(java.nio.file.Files.readString(file.toPath()));
			while (attlist.find()) {
				java.util.regex.Matcher reference = REFERENCE.matcher(attlist.group(2));
				while (reference.find()) {
					attlistReferences.computeIfAbsent(attlist.group(1), k -> new java.util.ArrayList<String>()).add(reference.group(1));
				}
			}
		} catch (java.io.IOException e) {
			// the parser reports a file it cannot read
		}
	}

	private static final java.util.regex.Pattern ATTLIST = java.util.regex.Pattern.compile("<!ATTLIST\\s+(\\S+)([^>]*)>"); //$NON-NLS-1$

	private static final java.util.regex.Pattern REFERENCE = java.util.regex.Pattern.compile("%([^;\\s]+);"); //$NON-NLS-1$

	/** Whether the entity's value holds an attribute definition of that name. */
	private static boolean declaresAttribute(DTDInternalEntity entity, String name) {
		java.util.regex.Matcher definition = ATTRIBUTE_DEFINITION.matcher(entity.getValue());
		while (definition.find()) {
			if (definition.group(1).equals(name)) {
				return true;
			}
		}
		return false;
	}

	private static final java.util.regex.Pattern ATTRIBUTE_DEFINITION = java.util.regex.Pattern.compile(
			"(\\S+)\\s+(?:\\([^)]*\\)|NOTATION\\s*\\([^)]*\\)|\\S+)\\s+(?:#REQUIRED|#IMPLIED|(?:#FIXED\\s+)?(?:\"[^\"]*\"|'[^']*'))"); //$NON-NLS-1$

	public void internalEntityDecl(String name, String value) {
		declareEntity(name, new DTDInternalEntity(value));
	}

	public void externalEntityDecl(String name, String publicId, String systemId) {
		declareEntity(name, new DTDExternalEntity(publicId, systemId));
	}

	public void unparsedEntityDecl(String name, String publicId, String systemId, String notationName) {
		declareEntity(name, new DTDExternalEntity(publicId, systemId));
	}

	private void declareEntity(String name, DTDEntityContent content) {
		boolean parameter = name.startsWith("%"); //$NON-NLS-1$
		DTDEntity entity = new DTDEntity(parameter ? name.substring(1) : name, parameter);
		entity.comment = takeComment();
		entity.content = content;
		if (parameter) {
			parameterEntities.putIfAbsent(entity.getName(), entity);
		}
		target().objects.add(entity);
	}

	public void notationDecl(String name, String publicId, String systemId) {
		target().objects.add(new DTDNotation(name, publicId, systemId));
	}

	/** Parses a content model such as "(a,(b|c)+,d?)", "(#PCDATA|a)*", EMPTY or ANY. */
	private class ContentModel {
		private final String model;
		private int pos;

		ContentModel(String model) {
			this.model = model.replaceAll("\\s", ""); //$NON-NLS-1$ //$NON-NLS-2$
		}

		DTDElementContent parse() {
			if ("EMPTY".equals(model)) { //$NON-NLS-1$
				return new DTDEmptyContent();
			}
			if ("ANY".equals(model)) { //$NON-NLS-1$
				return new DTDAnyContent();
			}
			if ("(#PCDATA)".equals(model) || "(#PCDATA)*".equals(model)) { //$NON-NLS-1$ //$NON-NLS-2$
				return new DTDPCDataContent();
			}
			return particle();
		}

		private DTDElementContent particle() {
			if (model.charAt(pos) == '(') {
				pos++;
				DTDGroupContent group = new DTDGroupContent();
				group.content.add(particle());
				while (model.charAt(pos) != ')') {
					group.groupKind = model.charAt(pos) == '|' ? DTDGroupKind.CHOICE : DTDGroupKind.SEQUENCE;
					pos++;
					group.content.add(particle());
				}
				pos++;
				group.occurrence = occurrence();
				return group;
			}
			int start = pos;
			while (pos < model.length() && ",|()?*+".indexOf(model.charAt(pos)) < 0) { //$NON-NLS-1$
				pos++;
			}
			String name = model.substring(start, pos);
			if ("#PCDATA".equals(name)) { //$NON-NLS-1$
				return new DTDPCDataContent();
			}
			DTDElementReferenceContent reference = new DTDElementReferenceContent();
			reference.referencedElement = element(name);
			reference.occurrence = occurrence();
			return reference;
		}

		private DTDOccurrenceType occurrence() {
			if (pos < model.length() && "?*+".indexOf(model.charAt(pos)) >= 0) { //$NON-NLS-1$
				return DTDOccurrenceType.of(model.charAt(pos++));
			}
			return DTDOccurrenceType.ONE;
		}
	}
}
