/*
 * Replacement for the com.ibm.xpath builder API, written from its callers in this project; it
 * evaluates on the com.ibm.xpath evaluation replacement.
 */
package com.ibm.xpath.builder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.wst.xml.core.internal.contentmodel.util.NamespaceInfo;
import org.w3c.dom.Document;

import com.ibm.xpath.builder.events.ContextChangedListener;
import com.ibm.xpath.builder.events.EventManager;
import com.ibm.xpath.evaluation.PrefixToNamespaceMap;
import com.ibm.xpath.evaluation.XPathException;
import com.ibm.xpath.internal.evaluation.ExpressionContextImpl;

/**
 * The model of the expression builder: its XML documents, the current one's expression context,
 * the current expression and the XPath version.
 */
public class Builder {
	private final Map<String, Document> documents = new LinkedHashMap<String, Document>();
	private final List<ContextChangedListener> listeners = new ArrayList<ContextChangedListener>();
	private final EventManager eventManager = new EventManager();
	private ExpressionContextImpl expressionContext;
	private String currentExpression;
	private String xpathVersion = "2.0"; //-NLS-1$

	/** Adds a document under a name (e.g. its workspace path); the first one is the current one. */
	public void addDocument(String name, Document document) {
		documents.put(name, document);
		if (expressionContext == null) {
			setCurrentDocument(name);
		}
	}

	public Map<String, Document> getDocuments() {
		return documents;
	}

	/**
	 * Makes the named document the one expressions are evaluated against, keeping the context path,
	 * the functions prefix and the prefixes that the document does not declare itself.
	 */
	public void setCurrentDocument(String name) {
		ExpressionContextImpl previous = expressionContext;
		expressionContext = new ExpressionContextImpl(documents.get(name)) {
			public void setContextPath(String contextPath) {
				super.setContextPath(contextPath);
				try {
					getContextNode();
					setErrorMessage(null);
				} catch (XPathException e) {
					setErrorMessage(e.getMessage());
				}
				for (ContextChangedListener listener : new ArrayList<ContextChangedListener>(listeners)) {
					listener.contextPathChanged(Builder.this, contextPath);
				}
			}
		};
		if (previous != null) {
			expressionContext.setXPATHFunctionsPrefix(previous.getXPATHFunctionsPrefix());
			PrefixToNamespaceMap namespaces = expressionContext.getPrefixToNamespaceMap();
			for (Object info : previous.getPrefixToNamespaceMap().getNamespaceTable().getNamespaceInfoCollection()) {
				NamespaceInfo namespace = (NamespaceInfo) info;
				if (namespace.prefix != null && namespaces.getNamespaceTable().getURIForPrefix(namespace.prefix) == null) {
					namespaces.addNamespace(namespace.prefix, namespace.uri);
				}
			}
			expressionContext.setContextPath(previous.getContextPath());
		}
	}

	public ExpressionContextImpl getExpressionContext() {
		return expressionContext;
	}

	public String getCurrentExpression() {
		return currentExpression;
	}

	public void setCurrentExpression(String expression) {
		currentExpression = expression;
	}

	public String getXPathVersion() {
		return xpathVersion;
	}

	public void setXPathVersion(String version) {
		xpathVersion = version;
	}

	public EventManager getEventManager() {
		return eventManager;
	}

	public void addListener(ContextChangedListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ContextChangedListener listener) {
		listeners.remove(listener);
	}
}
