package com.ibm.xtt.xsl.core.xltxej2.transform;

import com.ibm.xml.xapi.XDynamicContext;
import com.ibm.xml.xapi.XFactory;
import com.ibm.xml.xapi.XItemFactory;
import com.ibm.xml.xapi.XItemView;
import com.ibm.xml.xapi.XMessageHandler;
import com.ibm.xml.xapi.XOutputParameters;
import com.ibm.xml.xapi.XSLTExecutable;
import com.ibm.xml.xapi.XSequenceCursor;
import com.ibm.xml.xapi.XSourceLocation;
import com.ibm.xml.xapi.XStaticContext;
import com.ibm.xml.xapi.XTypeConstants;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.namespace.QName;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class InvokeTransformation {

	private static final String IN_ARG = "-IN";
	private static final String XSL_ARG = "-XSL"; 
	private static final String OUT_ARG = "-OUT";
	private static final String PARAM_ARG = "-PARAM";
	private static final String OUTPUT_XML = "xml";
	private static final String OUTPUT_HTML = "html";
	private static final String OUTPUT_TEXT = "text";
	private static final String OUTPUT_XHTML = "xhtml";
	private static final String XML_ARG = "-XML";
	private static final String HTML_ARG = "-HTML";
	private static final String TEXT_ARG = "-TEXT";
	private static final String XHTML_ARG = "-XHTML";
	private static final String ENCODING_ARG = "-ENCODING";
	private static final String INDENT_ARG = "-INDENT";
	
	protected static final String CONTEXT_ARG =  "-CONTEXT";
	protected static final String BATCH_XML = "-BATCH_XML";
	protected static final String OUTPUT_EXT = "-OUTPUT_EXT";
	protected static final String OUTPUT_DIR = "-OUTPUT_DIR";
	protected static final String INITIAL_MODE = "-INITIAL_MODE";
	protected static final String NAMED_TEMPLATE = "-NAMED_TEMPLATE";
	protected static final String ENABLE_VALIDATION = "-ENABLE_VALIDATION";
	protected static final String USE_COMPILE_MODE = "-USE_COMPILE_MODE";

	private String outputMethod;
	private String encoding;
	private String indent;
	private String context;

	public static void main(String[] args)
	{
		new InvokeTransformation().run(args);
	}

	// To use the compiled mode of XSTLExecutable execute
	//
	private boolean useCompileMode = false;
	
	
	private String inputFilename = null;
	private String xslFilename = null;
	private String resultFilename = null;
	private String xmlFiles = null;
	private String destDir = null;

	private String initialMode = null;
	private String namedTemplate = null;
	
	private boolean enableValidation = false; 
	
	private List<String> parameterNames = new ArrayList<String>(); 
	private List<String> parameterValues = new ArrayList<String>();
	
	private void run(String[] args)
	{
		//parse command line arguments
		int i = 0;		
		// Unrecognised arguments are skipped without error, and a repeated flag overwrites the
		// earlier value.
		while (i < args.length)
		{
			String arg = args[i++];
			
			if(arg.equals(IN_ARG))
			{
				// A flag that takes a value must not be the last argument.
				if(args.length <= i) // arguments missing
					throw new IllegalArgumentException();
				
				inputFilename = args[i++];
				// File paths are turned into file: URIs so that StreamSource and StreamResult
				// receive system IDs rather than raw paths.
				File inputFile = new File(inputFilename);
				if(inputFile != null)
					inputFilename = inputFile.toURI().toString();
				
			}
			else if(arg.equals(XSL_ARG))
			{
				if(args.length <= i)
					throw new IllegalArgumentException();
				xslFilename = args[i++];
				File xslFile = new File(xslFilename);
				if(xslFile != null)
					xslFilename = xslFile.toURI().toString();
			}
			else if(arg.equals(OUT_ARG))
			{
				if(args.length <= i)
					throw new IllegalArgumentException();
				resultFilename = args[i++];
				File resultFile = new File(resultFilename);
				if(resultFile != null)
					resultFilename = resultFile.toURI().toString();				
			}
			else if(arg.equals(PARAM_ARG))
			{
				
				// -PARAM takes two values, a name and a value, so two more arguments must remain.
				if(args.length <= i+1)
					throw new IllegalArgumentException();
				// Names and values are kept in parallel lists; index i in one always matches index
				// i in the other.
				parameterNames.add(args[i++]);
				parameterValues.add(args[i++]);
			}
			else if(arg.equals(XML_ARG))
			{				
				outputMethod = OUTPUT_XML;
			}
			else if(arg.equals(HTML_ARG))
			{
				outputMethod = OUTPUT_HTML;
			}
			else if(arg.equals(TEXT_ARG))
			{
				outputMethod = OUTPUT_TEXT;
			}
			else if(arg.equals(XHTML_ARG))
			{
				outputMethod = OUTPUT_XHTML;
			}
			else if(arg.equals(BATCH_XML))
			{
				if(args.length <= i)
					throw new IllegalArgumentException();
				xmlFiles = args[i++];
			}
			else if(arg.equals(OUTPUT_DIR))
			{
				if(args.length <= i)
					throw new IllegalArgumentException();
				destDir = args[i++];
				File destDirFile = new File(destDir);
				if(destDirFile != null)
					destDir = destDirFile.toURI().toString();	
			}
			else if(arg.equals(INITIAL_MODE))
			{
				if(args.length <= i)
					throw new IllegalArgumentException();
				initialMode = args[i++];				
			}
			else if(arg.equals(NAMED_TEMPLATE))
			{
				if(args.length <= i)
					throw new IllegalArgumentException();
				namedTemplate = args[i++];
			}
			else if(arg.equals(ENABLE_VALIDATION))
			{
				enableValidation = true;
			}
			else if(arg.equals(ENCODING_ARG))
			{
				if(args.length <= i)
					throw new IllegalArgumentException();
				encoding = args[i++];				
			}
			else if(arg.equals(INDENT_ARG))
			{
				if(args.length <= i)
					throw new IllegalArgumentException();
				indent = args[i++];				
			}
			else if(arg.equals(CONTEXT_ARG))
			{
				if(args.length <= i)
					throw new IllegalArgumentException();
				context = args[i++];				
			}
			else if(arg.equals(USE_COMPILE_MODE))
			{
				useCompileMode = true;		
			}
		}     
		
		List<String> inputFilenames = new ArrayList<String>();
		// Batch mode is used only when -IN is absent; without -BATCH_XML either, there is no input.
		if(inputFilename == null)
		{			
			StringTokenizer tok = new StringTokenizer(xmlFiles == null ? "" : xmlFiles, ",", false);
			while(tok.hasMoreTokens())
			{			
				String token = tok.nextToken().trim();					
				// Empty entries from doubled or trailing commas are skipped, so ",a.xml,," yields
				// one input.
				if(!"".equals(token))
				{
					File inputFile = new File(token);
					if(inputFile != null)
						token = inputFile.toURI().toString();	
					inputFilenames.add(token);
				}
			}
			
			// Every comma-separated entry was blank, so there is nothing to transform.
			if(inputFilenames.size() == 0)
				throw new IllegalArgumentException(Resources.getString("InvokeTransformation_noXMLInputSpecified")); //$NON-NLS-1$
		}
		
		// Invoke various transforms 
		//
		XSLTExecutable executable = prepareXSLTExecutable(xslFilename, enableValidation);
		// The dynamic context is built once and reused for every input file in batch mode.
		XDynamicContext dynamicContext = getDynamicContext(initialMode, namedTemplate, context);
		
		if(inputFilename == null)
		{
			for (String xmlFile : inputFilenames)
			{
				// Output name is the input's base name with ".html" appended to destDir, so
				// "/data/a/report.xml" with destDir "file:/out/" gives "file:/out/report.html";
				// destDir needs its trailing slash for this to be a valid child path. Without
				// -OUTPUT_DIR the result goes beside the input.
				int dotPos = xmlFile.lastIndexOf('.'); //suffix comes after the last dot
				int sepPos = xmlFile.lastIndexOf('/'); //prefix is before the last separator
				String outDir = destDir != null ? destDir : xmlFile.substring(0, sepPos + 1);
				
				String outFile = null;
				// When no '/' is found, outFile stays null and the input is processed with a null
				// result name.
				if(sepPos > 0)
				{
					// Only a dot in the name itself starts the suffix; a dot in a folder (as in
					// "/dir.v2/report") leaves the whole name.
					if(dotPos > sepPos)
						outFile =  outDir + xmlFile.substring(sepPos+1, dotPos) + ".html"; //$NON-NLS-1$
					else
						outFile =  outDir + xmlFile.substring(sepPos+1, xmlFile.length()) + ".html"; //$NON-NLS-1$
				}
				process(executable, dynamicContext, xmlFile, outFile);
			}
		}
		else
		{
			process(executable, dynamicContext, inputFilename, resultFilename);				
		}
		
	}
	
	// Prepares the executable for the given stylesheet.
	//
	private XSLTExecutable prepareXSLTExecutable(String xslFilename, boolean enableValidation)
	{
		XFactory factory;

		try {
			// A fresh factory is created here and again in getDynamicContext; the two are
			// independent instances.
			factory = XFactory.newInstance();
			// 1 enables validation, 0 disables it
			if(enableValidation)
				factory.setValidating(1);
			else
				factory.setValidating(0);
			
			XStaticContext sContext = factory.newStaticContext();
			XSLErrorHandler messageHandler = new XSLErrorHandler();
			sContext.setMessageHandler(messageHandler);
			sContext.setUseCompiler(useCompileMode);
			
			StreamSource stylesheet = new StreamSource(xslFilename);
			XSLTExecutable executable = factory.prepareXSLT(stylesheet, 
					sContext);
			// Imported schemas are registered only when validation is on, matching the factory
			// setting above.
			if(enableValidation)
				executable.registerImportedSchemas();
			
			return executable;
			
		} 
		catch (Exception e)
		{			
			// A stylesheet that cannot be prepared ends the run, with its static errors already
			// reported to the message handler.
			throw new IllegalArgumentException(e.getLocalizedMessage(), e);
		}
		
	}
			
	// Set the initial template, initial mode and/or global stylesheet parameters 
	//
	private XDynamicContext getDynamicContext(String initialMode, String namedTemplate, String context)
	{
		XFactory factory;
		try {
			factory = XFactory.newInstance();
		} catch (Exception e) {
			return null;
		}
		
		XDynamicContext dynamicContext = factory.newDynamicContext();
		XSLErrorHandler messageHandler = new XSLErrorHandler();
		dynamicContext.setMessageHandler(messageHandler);
		
	    // Set the initial mode, if any
	   
		QName initialModeQName = getQName(initialMode);
		if(initialModeQName != null)
			dynamicContext.setXSLTInitialMode(initialModeQName);
  
	    // Set the initial template, if any

		QName namedTemplateQName = getQName(namedTemplate);
		if(namedTemplateQName != null)
			dynamicContext.setXSLTInitialTemplate(namedTemplateQName);
				    
	    // Construct the global stylesheet parameters, if any
				
		XItemFactory itemFactory = factory.getItemFactory();    
		// Every parameter value is bound as xs:untypedAtomic, leaving the stylesheet's declared
		// type to drive any conversion.
		for(int i = 0; i < parameterNames.size(); i++) {
			XItemView item =
				itemFactory.item(
					parameterValues.get(i),
					XTypeConstants.UNTYPEDATOMIC_QNAME);
			String paramName = parameterNames.get(i);
			
			QName paramQName = getQName(paramName);
			// A parameter is bound only when both its name and item are non-null.
			if(paramQName != null && item != null)
				dynamicContext.bind(paramQName, item);
		}
		
	    return dynamicContext;		    
    }		

	private void process(XSLTExecutable executable, XDynamicContext dynamicContext, String inputFilename, String resultFilename)
	{
		try {

			System.out.println(Resources.getString("InvokeTransformation_processing")); //$NON-NLS-1$
			System.out.println(Resources.getFormattedString("InvokeTransformation_xslFileName", xslFilename)); //$NON-NLS-1$
			System.out.println(Resources.getFormattedString("InvokeTransformation_xmlInput", inputFilename)); //$NON-NLS-1$

			Source source = new StreamSource(inputFilename);
			Result result = new StreamResult(resultFilename);
			
			// An explicit -CONTEXT value takes precedence as the base output URI; otherwise
			// secondary outputs resolve against the main result's location.
			if(context != null) {
				dynamicContext.setBaseOutputURI(context);
			}
			else {
				dynamicContext.setBaseOutputURI(result.getSystemId());
			}			
			
	        XSequenceCursor sequenceCursor = executable.execute(source, dynamicContext);
	        // Output parameters come from the stylesheet; command-line options below override only
	        // the settings that were given.
	        XOutputParameters params = executable.getOutputParameters();
	        
	        // Now let's serialize the result to the output file
	        
	        if(encoding != null)
	        	params.setEncoding(encoding);
	        
	        if(indent != null)
	        {
	        	// Only "yes" or "no" change indentation; any other value leaves the stylesheet's
	        	// setting in place.
	        	if(indent.equals("yes")) //$NON-NLS-1$
	        		params.setIndent(true);
	        	if(indent.equals("no")) //$NON-NLS-1$
	        		params.setIndent(false);	        	
	        }
	        
	        if(outputMethod != null)
	        	params.setMethod(outputMethod);

	        sequenceCursor.exportItem(result, params);
	        
	        // Check if the output file has been created
	        URI fileURI = new URI(resultFilename);
			File file = new File(fileURI);
			if (file.exists()) 
				System.out.println(Resources.getFormattedString("InvokeTransformation_result", resultFilename)); //$NON-NLS-1$

		} catch (Exception e) {
			// A failed transformation ends the run, so that it does not pass for a success.
			throw new IllegalStateException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Create a QName from a string value that is either a EQName, e.g. '{http://www.w3.org/2005/xquery-local-functions}bfx', 
	 * or a plain name that is used as the local part, e.g. 'xsl:bfx'
	 * @param qname
	 * @return A QName object, or null if qname is null
	 */
	private QName getQName(String qname)
	{
		if (qname == null)
			return null;
		
		// Either we have a EQName or pre-resolved qname
		int indexOfEndBracket = qname.indexOf('}');
		// The brace form is used only when '{' begins the string, a '}' follows, and something
		// comes after it; "{ns}" alone falls through to the plain form.
		if (qname.startsWith("{") && indexOfEndBracket > 0 && !qname.endsWith("}"))		 //$NON-NLS-1$ //$NON-NLS-2$
		{
			String namespace = qname.substring(1, indexOfEndBracket);
			String localPart = qname.substring(indexOfEndBracket + 1);
			return new QName(namespace, localPart);			
		}
		else // pre-resolved qname
		{
			// The whole string, including any prefix such as "xsl:", becomes the local part with
			// no namespace.
			return new QName(qname);
		}
	}
	
	/**
	 * Errors and fatal errors go to standard error and all other messages to standard output, each
	 * followed by "(systemId[line:column])" when a location is known.
	 */
	protected class XSLErrorHandler implements XMessageHandler {
		
		public void report(MsgType severity,
				 String message, 
				 XSourceLocation location,
				 Throwable throwable,
				 XSequenceCursor offendingItem)
		{
			if(severity == MsgType.ERROR || severity == MsgType.FATAL_ERROR) {
				System.err.print(message);
				if(location != null && location.getSystemId() != null) {
					System.err.println(" (" + location.getSystemId() + "[" + location.getStartLine() + ":" + location.getStartColumn() + "])");   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				}					
				else
					System.err.println();
			}
			else {
				System.out.print(message);
				if(location != null && location.getSystemId() != null) {
					System.out.println(" (" + location.getSystemId() + "[" + location.getStartLine() + ":" + location.getStartColumn() + "])");   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				}
				else
					System.out.println();
			}
		}     
	}

}
