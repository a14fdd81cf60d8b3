package com.ibm.etools.xsd.codegen.ui.wizards;

import java.io.Reader;

import org.eclipse.jface.text.TextPresentation;

/**
 * Reads HTML as plain text and records its styles in a text presentation (JFace's reader does the
 * work).
 */
public class HTML2TextReader extends org.eclipse.jface.internal.text.html.HTML2TextReader {
	/**
	 * Only forwards both arguments; the superclass does all reading and style recording.
	 */
	public HTML2TextReader(Reader reader, TextPresentation presentation) {
		super(reader, presentation);
	}
}
