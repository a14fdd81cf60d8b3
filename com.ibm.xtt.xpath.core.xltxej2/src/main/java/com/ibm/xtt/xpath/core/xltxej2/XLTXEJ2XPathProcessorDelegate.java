package com.ibm.xtt.xpath.core.xltxej2;

import com.ibm.xml.xapi.XFactory;
import com.ibm.xml.xapi.XMessageHandler;
import com.ibm.xml.xapi.XPathExecutable;
import com.ibm.xml.xapi.XSequenceCursor;
import com.ibm.xml.xapi.XSourceLocation;
import com.ibm.xml.xapi.XStaticContext;
import com.ibm.xpath.evaluation.ExpressionContext;
import com.ibm.xpath.evaluation.PrefixToNamespaceMap;
import com.ibm.xpath.evaluation.Result;
import com.ibm.xpath.evaluation.XPathException;
import com.ibm.xpath.internal.evaluation.ExpressionContextImpl;
import com.ibm.xtt.xpath.processors.IXPathProcessorDelegate;

import java.util.Collection;
import java.util.Iterator;

import javax.xml.transform.dom.DOMSource;

import org.eclipse.wst.xml.core.internal.contentmodel.util.NamespaceInfo;
import org.eclipse.wst.xml.core.internal.contentmodel.util.NamespaceTable;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Evaluates XPath expressions through the XFactory API against the DOM context nodes of an
 * expression context.
 */
public class XLTXEJ2XPathProcessorDelegate implements
		IXPathProcessorDelegate {

	/**
	 * Evaluates the given xpath expression.
	 * @param xPathExpression The xpath expression to be evaluated.
	 * @param expressionContext The context in which the expression needs to be evaluated.
	 * @return The result of the evaluation, or null if there is no context node.
	 * @throws XPathException if the evaluation fails
	 */
	public Result evaluateXPath(String xPathExpression,
			                    ExpressionContext expressionContext) throws XPathException {
		try {
		 				 		  		
		  // A new factory and static context are built on every call, so namespace declarations
		  // never carry over between evaluations.
		  XFactory xFactory = XFactory.newInstance();	
		  // Messages from the processor are discarded; failures reach the caller only as
		  // exceptions.
		  xFactory.setMessageHandler(new XMessageHandler() {
				public void report(MsgType type,
							String message,
							XSourceLocation location,
							Throwable exception,
							XSequenceCursor items) {
					//Ignore for now!!!!
				}  		  
		  }); 
		  XStaticContext xStaticContext = xFactory.newStaticContext();
		  // Namespaces must be declared before preparing the expression, since prefixes are
		  // resolved at prepare time.
		  setNamespaces(expressionContext, xStaticContext);
		  //Create an executable from the xpath expression. 
		  XPathExecutable xPathExecutable = xFactory.prepareXPath(
	 		                                                      xPathExpression,
 		                                                          xStaticContext);
		    
		  //******* CURRENTLY TAKES LIST AND ONLY EVALUATES AGAINST FIRST ITEM AND IGNORES THE REST ********
		  
		  ExpressionContextImpl expressionContextImpl = (ExpressionContextImpl)expressionContext;
		  // Casts to the implementation class, so any other ExpressionContext implementation fails
		  // here and surfaces as an evaluation error.
		  NodeList nodeList = expressionContextImpl.getContextNode(); 
		  // Returns inside the first iteration, so only the first context node is evaluated; an
		  // empty list yields null.
		  for(int nodeIndex=0; nodeIndex < nodeList.getLength(); nodeIndex++) {
			 Node node = nodeList.item(nodeIndex); 
			 XSequenceCursor xSequenceCursor = xPathExecutable.execute(
			                                                           new DOMSource(node));
			 return new XLTXEJ2Result(xPathExpression, xSequenceCursor);
		  }	 
		  return null;
		}
		catch (Exception exception) {
			// Any failure, including cast or namespace errors, becomes a generic evaluation error
			// and the cause and message are dropped.
			throw new XPathException(XPathException.EVALUATION_ERR,"");
		}
	}
	      
	
	/**
	 * Declares the prefix-namespace mappings of the expression context in the static context.
	 */
	private void setNamespaces(ExpressionContext expressionContext,
			                   XStaticContext xStaticContext) {
		// Set the user defined prefix-namespace mapping.
		PrefixToNamespaceMap prefixMap = expressionContext.getPrefixToNamespaceMap();
		// Every entry in the namespace table is declared, including any with a null or empty
		// prefix.
		NamespaceTable nsTable = prefixMap.getNamespaceTable();
		Collection collection = nsTable.getNamespaceInfoCollection();
		Iterator iterator = collection.iterator();
		while (iterator.hasNext()) {
			NamespaceInfo nsInfo = (NamespaceInfo) iterator.next();
			xStaticContext.declareNamespace(nsInfo.prefix, nsInfo.uri);
		}
		// If the user has specified the prefix to use for the XPATHFunctions namespace, set the namespace..
		String xpathFunctionsPrefix = expressionContext.getXPATHFunctionsPrefix();
		// Skipped for null or empty prefixes, leaving the functions namespace to the static
		// context's default binding.
		if (xpathFunctionsPrefix != null && !"".equals(xpathFunctionsPrefix)) {
			xStaticContext.declareNamespace(xpathFunctionsPrefix,"http://www.w3.org/2005/xpath-functions");
		}
		
	}

}
