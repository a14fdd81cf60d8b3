/*
 * Turns a processor error message into a two-element array: a selection strategy name, then the
 * attribute name or value to select. The choice depends on which XSLT error code appears in the
 * text.
 */
package com.ibm.xtt.xsl.core.xltxej2.validation;

import com.ibm.xtt.xsl.core.validation.internal.core.eclipse.XSLMessageInfoHelper;

public class XSL2MessageInfoHelper extends XSLMessageInfoHelper {

	private static final String QUOTE = "'";
	private static final String ATTRIBUTE_VALUE = "ATTRIBUTE_VALUE";
	private static final String START_TAG = "START_TAG";


	public String[] createMessageInfo(String errorKey, String errorMessage) {
		//[ERR XTSE0020] name is missing
		String nameOrValue = "";
		String selectionStrategy = START_TAG;
		if(errorMessage.indexOf("[ERR XTSE0020]")  >=0) {
			selectionStrategy = ATTRIBUTE_VALUE;
			nameOrValue = "name";
		}
		
		//[ERR XTSE0090] Namespace prefix 'e' has not been declared
		if(errorMessage.indexOf("[ERR XTSE0090]")  >=0) {
			// This check runs after XTSE0020, so a message holding both codes ends up with the
			// quoted text. That text is null when the message has fewer than two single quotes.
			selectionStrategy = ATTRIBUTE_VALUE;
			nameOrValue = getFirstStringBetweenSingleQuotes(errorMessage);
		}

		
		String[] messageInfo = new String[2];
		messageInfo[0] = selectionStrategy;
		messageInfo[1] = nameOrValue;
		
		return messageInfo;
	}

	protected String getFirstStringBetweenSingleQuotes(String message) {
        
		// With no quote, first is -1 and the next search starts at 0, which also gives -1, so null
		// is returned. For "prefix 'e' has", the two indexes bracket just "e".
		int first = message.indexOf(QUOTE);
		int second = message.indexOf(QUOTE, first+1);
	
		
		String betweenQuotes = null;
		
		if (first != -1 && second != -1) {
         betweenQuotes = message.substring(first + 1, second);
      } 
		
		return betweenQuotes;
	}
}
