/*
 * Replacement for the com.ibm.xpath evaluation API, written from its callers in this project; the
 * context path is evaluated with JAXP XPath.
 */
package com.ibm.xpath.internal.evaluation;

import java.util.Iterator;

import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import com.ibm.xpath.evaluation.ExpressionContext;
import com.ibm.xpath.evaluation.PrefixToNamespaceMap;
import com.ibm.xpath.evaluation.XPathException;

/**
 * An expression context on a DOM document: the context path (an XPath 1.0 location path, "/" by
 * default) selects the context nodes, using the prefixes of the namespace map.
 */
public class ExpressionContextImpl implements ExpressionContext {
	private final Document document;
	private final PrefixToNamespaceMap prefixToNamespaceMap;
	private String contextPath = "/";
	private String xpathFunctionsPrefix;
	private String errorMessage;

	public ExpressionContextImpl(Document document) {
		this.document = document;
		prefixToNamespaceMap = new PrefixToNamespaceMap(document);
	}

	public Document getDocument() {
		return document;
	}

	public PrefixToNamespaceMap getPrefixToNamespaceMap() {
		return prefixToNamespaceMap;
	}

	public String getXPATHFunctionsPrefix() {
		return xpathFunctionsPrefix;
	}

	public void setXPATHFunctionsPrefix(String prefix) {
		xpathFunctionsPrefix = prefix;
	}

	/** The message of the last invalid context path, or null. */
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getContextPath() {
		return contextPath;
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	/**
	 * @return the nodes the context path selects
	 * @throws XPathException when the context path is no valid location path
	 */
	public NodeList getContextNode() throws XPathException {
		XPath xpath = XPathFactory.newInstance().newXPath();
		xpath.setNamespaceContext(new NamespaceContext() {
			public String getNamespaceURI(String prefix) {
				return prefixToNamespaceMap.getNamespaceTable().getURIForPrefix(prefix);
			}

			public String getPrefix(String namespaceURI) {
				return prefixToNamespaceMap.getNamespaceTable().getPrefixForURI(namespaceURI);
			}

			public Iterator<String> getPrefixes(String namespaceURI) {
				return java.util.Collections.singleton(getPrefix(namespaceURI)).iterator();
			}
		});
		try {
			return (NodeList) xpath.evaluate(contextPath, document, XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			String message = e.getCause() != null ? e.getCause().getMessage() : e.getMessage();
			throw new XPathException(XPathException.SYNTAX_ERR, message);
		}
	}
}
