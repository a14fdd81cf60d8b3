package com.ibm.xtt.xsl.core.launch;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This Content Handler only treats XSL start elements
 */
public final class XSLContentHandler extends DefaultHandler implements LexicalHandler {

	/**
	 * Overwritten with a fresh namespace-aware factory on every parse.
	 */
	private SAXParserFactory factory;
	/**
	 * Becomes false once the root is rejected or the output element is read, so the next start
	 * element stops the parse.
	 */
	private boolean parse = true;
	private String rootElement = null;
	private String outputMethod = null;

	private final SAXParser createParser(SAXParserFactory factory) throws ParserConfigurationException,
			SAXException, SAXNotRecognizedException, SAXNotSupportedException {
		SAXParser parser = factory.newSAXParser();

		// Some imports just can't be loaded, try
		// to set some properties so this can't happen
		final XMLReader reader = parser.getXMLReader();
		// Registers this handler for lexical events; an unsupported property is not caught here
		// and goes to the caller.
		reader.setProperty("http://xml.org/sax/properties/lexical-handler", this); //$NON-NLS-1$
		try {
			// Validation and external DTD loading are switched off so that an unreachable DTD
			// cannot fail the parse; parsers that lack these features are still used.
			reader.setFeature("http://xml.org/sax/features/validation", false); //$NON-NLS-1$
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
		} catch (SAXNotRecognizedException ex) {
			// don't care
		} catch (SAXNotSupportedException ex) {
			// don't care
		}

		return parser;
	}

	/**
	 * @see org.xml.sax.ext.LexicalHandler#comment(char[], int, int)
	 */
	public final void comment(char[] ch, int start, int length) {
	}

	/**
	 * @see org.xml.sax.ext.LexicalHandler#endCDATA()
	 */
	public final void endCDATA() {
	}

	/**
	 * @see org.xml.sax.ext.LexicalHandler#endDTD()
	 */
	public final void endDTD() {
	}

	/**
	 * @see org.xml.sax.ext.LexicalHandler#endEntity(String)
	 */
	public final void endEntity(String name) {
	}

	/**
	 * Creates a namespace aware parser factory
	 */
	private SAXParserFactory getFactory() {
		// Only the assignment and configuration are synchronized; the return reads the field
		// outside the lock.
		synchronized (this) {
			factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
		}

		return factory;
	}

	/**
	 * @return String the root element of the XSL document
	 */
	public String getRootName() {
		return rootElement;
	}

	/**
	 * @return String the output method
	 */
	public String getOutputMethod() {
		return outputMethod;
	}

	/**
	 * @param contents
	 * @return boolean
	 * @throws IOException
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 */
	public boolean parseContents(InputSource contents) throws IOException, ParserConfigurationException, SAXException {
		// StopParsingException is the normal early exit, so a stopped parse still returns true.
		try {
			factory = getFactory();
			if (factory == null)
				return false;
			// create the parser and parse the contents
			SAXParser parser = createParser(factory);
			// Parsing stops at the first element that is not a stylesheet or transform root, or
			// right after the output element.
			parser.parse(contents, this);
		} catch (StopParsingException ex) {
			// stop the parsing
		}

		return true;
	}

	/**
	 * @see org.xml.sax.helpers.DefaultHandler#resolveEntity(String, String)
	 */
	public InputSource resolveEntity(String id, String systemid) throws SAXException {
		// Every external entity resolves to empty content, so no DTD or entity is fetched while
		// the root is being looked for.
		return new InputSource(new StringReader("")); //$NON-NLS-1$
	}

	/**
	 * @see org.xml.sax.ext.LexicalHandler#startCDATA()
	 */
	public final void startCDATA() {
	}

	/**
	 * @see org.xml.sax.ext.LexicalHandler#startDTD(String, String, String)
	 */
	public final void startDTD(String name, String id, String systemid) throws SAXException {
	}

	/**
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(String, String, String, Attributes)
	 */
	public final void startElement(String uri, String name, String qName, Attributes atts) throws SAXException {
		// stop parsing the document if the root element has already been found
		if (!parse)
			throw new StopParsingException();

		// Only the document element is tested as the root; the local name is compared, so a prefix
		// such as xsl: does not matter.
		if (rootElement == null) {
			if (name.equals("stylesheet") || name.equals("transform")) { //$NON-NLS-1$ //$NON-NLS-2$
				rootElement = name;
				parse = true;
			} else {
				parse = false;
			}
		} else if (name.equals("output")) { //$NON-NLS-1$
			outputMethod = atts.getValue("method"); //$NON-NLS-1$
			parse = false;
		}
	}

	/**
	 * Marker exception thrown only to stop the parse once enough has been read.
	 */
	private class StopParsingException extends SAXException {
		private static final long serialVersionUID = -1L;

		public StopParsingException() {
			super((String) null);
		}
	}

	/**
	 * @see org.xml.sax.ext.LexicalHandler#startEntity(String)
	 */
	public final void startEntity(String name) {
	}
}
