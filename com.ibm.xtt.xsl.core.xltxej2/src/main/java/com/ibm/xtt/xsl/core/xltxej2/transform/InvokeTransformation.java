package com.ibm.xtt.xsl.core.xltxej2.transform;

import com.ibm.xml.xapi.XDynamicContext;
import com.ibm.xml.xapi.XFactory;
import com.ibm.xml.xapi.XMessageHandler;
import com.ibm.xml.xapi.XOutputParameters;
import com.ibm.xml.xapi.XSLTExecutable;
import com.ibm.xml.xapi.XSequenceCursor;
import com.ibm.xml.xapi.XSourceLocation;
import com.ibm.xml.xapi.XStaticContext;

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

/**
 * InvokeTransformation is a sample XSLT driver that uses the XSLT JAPI
 *
 */
public class InvokeTransformation {


	/** <pre>
	 *  <table border="0">
	 *  	<tr valign="top">
	 *  		<td>IN_ARG</td><td>when specified, the name of the input XML file</td>
	 *  	</tr>
	 *  	<tr valign="top">
	 *  		<td>XSL_ARG</td><td>when specified, the name of the file containing the XSLT stylesheet</td>
	 *  	</tr>
	 *  	<tr valign="top">
	 *  		<td>USE_COMPILE_MODE</td><td>when specified, use compile mode to prepare the XSLT 
	 *  		executable</td>
	 *  	</tr>
	 *  	<tr valign="top">
	 *  		<td>XML_ARG, HTML_ARG, TEXT_ARG, XHTML_ARG</td><td>when specified, use the
	 *  		corresponding output method.</td>
	 *  	</tr>
	 *  	<tr valign="top">
	 *  		<td>OUT_ARG</td><td>when specified, the name of the file to write the result of
	 *  		the transformation to</td>
	 *  	</tr>
	 *  	<tr valign="top">
	 *  		<td>BATCH_XML</td><td>when specified, a comma-separated list of files to apply
	 *  		the transformation to, generating a set of output HTML files (one for each input)</td>
	 *  	</tr>
	 *  	<tr valign="top">
	 *  		<td>OUTPUT_DIR</td><td>when specified, the name of the directory where
	 *  		the results of the batch transforms should be written</td>
	 *  	</tr>
	 *  	<tr valign="top">
	 *  		<td>INITIAL_MODE</td><td>when specified, the initial transformation mode.</td>
	 *  	</tr>
	 *  	<tr valign="top">
	 *  		<td>NAMED_TEMPLATE</td><td>when specified, the name of the initial template
	 *  		to apply.</td>
	 *  	</tr>
	 *  	<tr valign="top">
	 *  		<td>ENABLE_VALIDATION</td><td>when specified, enables validation and registers
	 *  		the schemas imported by the stylesheet.</td>
	 *  	</tr>
	 *  	<tr valign="top">
	 *  		<td>ENCODING</td><td>when specified, the character encoding of the output.</td>
	 *  	</tr>
	 *  	<tr valign="top">
	 *  		<td>INDENT</td><td>when specified, whether or not the output should be indented
	 *  		(yes/no).</td>
	 *  	</tr>
	 *  	<tr valign="top">
	 *  		<td>CONTEXT</td><td>when specified, a base URI applied to the output (see
	 *  		XDynamicContext.setBaseOutputURI())</td>
	 *  	</tr>
	 *  </table>
	 * </pre>
	 */
    private static final String IN_ARG            = "-IN";
    private static final String XSL_ARG            = "-XSL";
    private static final String OUT_ARG            = "-OUT";
    private static final String OUTPUT_XML         = "xml";
    private static final String OUTPUT_HTML        = "html";
    private static final String OUTPUT_TEXT        = "text";
    private static final String OUTPUT_XHTML       = "xhtml";
    private static final String XML_ARG            = "-XML";
    private static final String HTML_ARG           = "-HTML";
    private static final String TEXT_ARG           = "-TEXT";
    private static final String XHTML_ARG          = "-XHTML";
    private static final String ENCODING_ARG       = "-ENCODING";
    private static final String INDENT_ARG         = "-INDENT";
    protected static final String CONTEXT_ARG       = "-CONTEXT";
    protected static final String BATCH_XML         = "-BATCH_XML";
    protected static final String OUTPUT_EXT        = "-OUTPUT_EXT";
    protected static final String OUTPUT_DIR        = "-OUTPUT_DIR";
    
    /** The initialMode, if supplied on the command line */
    protected static final String INITIAL_MODE = "-INITIAL_MODE";
    /** The initial template, if supplied on the command line */
    protected static final String NAMED_TEMPLATE = "-NAMED_TEMPLATE"; 
    /** When specified, enables validation */
    protected static final String ENABLE_VALIDATION = "-ENABLE_VALIDATION";
    /** When specified, use compile mode */
    protected static final String USE_COMPILE_MODE = "-USE_COMPILE_MODE";
    
    // Output parameter
    private String outputMethod;
    private String encoding;
    private String indent;
    private String context;
	

	/**
	 * Main entry point
	 * @param args - the command-line arguments
	 */
	public static void main(String[] args) {
		new InvokeTransformation().run(args);
	}

	// The command-line data
	private boolean useCompileMode = false;
	private String inputFilename = null;
	private String xslFilename = null; // name of the stylesheet file
	private String resultFilename = null;
	private String xmlFiles = null;
	private String destDir = null;
    private String initialMode = null;
    private String namedTemplate = null;
    private boolean enableValidation = false;    

    /**
     * Parse the arguments and run the transformation(s)
     * @param args - the command-line arguments
     */
    private void run(String[] args) {
		// Extract the arguments
    	int i = 0;
        while (i < args.length)
        {
        	// Each option that takes a value consumes the next element through i++. Unrecognised
        	// arguments are skipped, and a repeated option keeps its last value.
        	String arg = args[i++];
	        if (arg.equals(IN_ARG))
	        {
	        	// An option given as the last argument, with no value after it, raises
	        	// IllegalArgumentException.
	        	if(args.length > i)
                {
                    inputFilename = args[i++];
                    File inputFile = new File (inputFilename);
                    // The path is turned into an absolute file: URI, because StreamSource and
                    // StreamResult take system IDs rather than plain paths.
                    if (inputFile != null) inputFilename = inputFile.toURI().toString();
                }
	        	else throw new IllegalArgumentException();
            }
            
	        else if (arg.equals(XSL_ARG))
	        {
	        	if(args.length > i)
                {
                    xslFilename = args[i++];
                    File xslFile = new File (xslFilename);
                    // The stylesheet path is converted the same way, so a relative path resolves
                    // against the working directory.
                    if (xslFile != null) xslFilename = xslFile.toURI().toString();
                }
	        	else throw new IllegalArgumentException();
            }
	        	
	        else if (arg.equals(OUT_ARG)){
	        	if(args.length > i)
                {
	        		resultFilename = args[i++];
	        		File resultFile = new File (resultFilename);
                    // The output path also becomes a URI, which process later turns back into a
                    // File to check that it exists.
                    if (resultFile != null) resultFilename = resultFile.toURI().toString();
	        	}
	        	else throw new IllegalArgumentException();
	        	
	        }
	        
	        else if (arg.equals(XML_ARG)) {
	        	outputMethod = OUTPUT_XML;
	        }
	        
	        else if (arg.equals(HTML_ARG)) {
	        	outputMethod = OUTPUT_HTML;
	        }
	        
	        else if (arg.equals(TEXT_ARG)) {
	        	outputMethod = OUTPUT_TEXT;
	        }
	        
	        else if (arg.equals(XHTML_ARG)) {
	        	outputMethod = OUTPUT_XHTML;
	        }
	        
	        else if (arg.equals(BATCH_XML)) {
	        	if(args.length > i){
	        		xmlFiles = args[i++];
	        	}
	        	else throw new IllegalArgumentException();
	        	
            }
	        
	        else if (arg.equals(OUTPUT_DIR)) {
	        	if(args.length > i){
	        		destDir = args[i++];
	        	}
	        	else throw new IllegalArgumentException();
	        }
	        
	        // Check for INITIAL_MODE
	        else if (arg.equals(INITIAL_MODE)) {
	            if (args.length > i) {
	                initialMode = args[i++];
	            } else throw new IllegalArgumentException();
	            
	        }

	        // Check for NAMED_TEMPLATE
	        else if (arg.equals(NAMED_TEMPLATE)){
	        	if(args.length > i ){
	        		namedTemplate = args[i++];
	        	}
	        	else throw new IllegalArgumentException();
	        }

	        // Check for ENABLE_VALIDATION
	        else if (arg.equals(ENABLE_VALIDATION)) {
	            enableValidation = true;
	        }
	        
	        else if (arg.equals(ENCODING_ARG)){
	        	if(args.length > i){
	        		encoding = args[i++];
	        	} else
	        		throw new IllegalArgumentException();
	        }
	     
	        else if (arg.equals(INDENT_ARG)){
	        	if (args.length > i){
	        		indent = args[i++];
	        	} else 
	        		throw new IllegalArgumentException();
	        }
	        
	        else if (arg.equals(CONTEXT_ARG)){
	        	if (args.length > i){
	        		context = args[i++];
	        	} else
	                throw new IllegalArgumentException();
	        }
	       
            // Check for USE_COMPILE_MODE
            else if (arg.equals(USE_COMPILE_MODE)) {
                useCompileMode = true;
            }	    
        }
        
        List<String> inputFilenames = new ArrayList<String>();
        // Batch mode is used only when -IN is absent. If both -IN and -BATCH_XML are given, -IN
        // wins and the batch list is ignored.
        if(inputFilename == null){
        	// Extract the file names
        	StringTokenizer tokenizer = new StringTokenizer(xmlFiles == null ? "" : xmlFiles,",",false);
            while(tokenizer.hasMoreTokens()){
                String token = tokenizer.nextToken().trim();
                if(!"".equals(token)){
                    inputFilenames.add(token);
                }
            }
            
	        // A batch list that yields no names is rejected here, before any stylesheet work is
	        // done.
	        if (inputFilenames.size() == 0) {
	            throw new IllegalArgumentException(Resources.getString("InvokeTransformation_noXMLInputSpecified")); //$NON-NLS-1$
	        }
        }
        
        // Prepare the XSLTExecutable
        XSLTExecutable executable = prepareXSLTExecutable(xslFilename, enableValidation);
        // Get the XDynamicContext 
        XDynamicContext dynamicContext = getDynamicContext(initialMode, namedTemplate, context);
        // Launch the transformations
        if(inputFilename == null){
	        for (String xmlFile : inputFilenames) {
	        	// The output name comes from the input's file name with its extension replaced by
	        	// .html. For example, with destDir "/out", "/data/in/report.xml" becomes
	        	// "/out/report.html"; without -OUTPUT_DIR it goes beside the input.
	        	int dotPos = xmlFile.lastIndexOf('.');
	        	int sepPos = xmlFile.lastIndexOf(File.separatorChar);
	        	String outDir = destDir != null ? destDir + File.separator : xmlFile.substring(0, sepPos + 1);
	        	String outFile =  null;
	        	if(sepPos + 1 < xmlFile.length()){
	        		// Only strip an extension that belongs to the file name itself
	        		if(dotPos > sepPos){
	        			outFile = outDir + xmlFile.substring(sepPos+1, dotPos)+".html"; //$NON-NLS-1$
	        		}else{
	        			outFile = outDir + xmlFile.substring(sepPos+1, xmlFile.length())+".html"; //$NON-NLS-1$
	        		}
	        			
	        	}
	        	// Relative names resolve against the working directory, as -IN and -OUT do.
	        	process(executable, dynamicContext, new File(xmlFile).toURI().toString(), new File(outFile).toURI().toString());
	        }
	        // Returning here keeps the single-file call below from running after a batch.
	        return;
        }
        process(executable, dynamicContext, inputFilename, resultFilename);
    }

    /**
     * Compile an XSLT stylesheet.
     * 
     * @param xslFilename
     *            - the name of the xslt stylesheet
     * @return XSLTExecutable - the compiled XSLT stylesheet
     */
    private XSLTExecutable prepareXSLTExecutable(String xslFilename, boolean enableValidation) {
        XSLTExecutable executable = null;

        try {
            XFactory factory = XFactory.newInstance();
            if (enableValidation) {
                // The validating setting must be made on the factory before the static context and
                // the executable are created from it.
                factory.setValidating(1);
            } else {
                factory.setValidating(0);
            }
            XStaticContext sContext = factory.newStaticContext();
            XSLErrorHandler messageHandler = new XSLErrorHandler();
            sContext.setMessageHandler(messageHandler);
            // The compile-mode flag is applied per static context, so it affects only this
            // executable.
            sContext.setUseCompiler(useCompileMode);
            StreamSource stylesheet = new StreamSource(xslFilename);

            // Any exception from here down ends the run instead of returning an executable.
            executable = factory.prepareXSLT(stylesheet, sContext);

            if (enableValidation) {
                // Imported schemas are registered only after preparation succeeds, and only when
                // validation is on.
                executable.registerImportedSchemas();
            }

            // Set output parameters
            XOutputParameters params = executable.getOutputParameters();
            
            if (encoding != null) params.setEncoding(encoding);

            if (indent != null){
            	// Only the exact values "yes" and "no" change indentation. Any other value leaves
            	// the stylesheet's own setting in place.
            	if (indent.equals("yes")) //$NON-NLS-1$
            		params.setIndent(true);
            	if (indent.equals("no")) //$NON-NLS-1$
            		params.setIndent(false); 
            }
            
            // When no output-method option was given, the method declared by the stylesheet
            // applies.
            if (outputMethod!=null) params.setMethod(outputMethod);
            
        } catch (Exception e) {
        	throw new IllegalArgumentException(e.getLocalizedMessage(), e);
        }

        return executable;
    }

    /**
     * Prepare the XDynamicContext
     * @param initialMode - the initial mode
     * @param namedTemplate - the initial template
     * @param context - the base output URI
     */
    private XDynamicContext getDynamicContext(String initialMode, String namedTemplate, String context) {
        XFactory factory = null;
    	try {
            // If the factory cannot be created, null is returned and no mode, template or base URI
            // is applied.
            factory = XFactory.newInstance();
        } catch (Exception e) {
            return null;
        }

        XDynamicContext dynamicContext = factory.newDynamicContext();
        
        // Set error handler
        XSLErrorHandler messageHandler = new XSLErrorHandler();
        // A separate handler is attached here, so run-time messages are reported even though
        // compile-time messages went to the static context's handler.
        dynamicContext.setMessageHandler(messageHandler);
        
        // Set initial mode, if suppled
        if (initialMode != null) {
            // The mode may be written as "{namespace}local". For example, "{urn:x}main" gives
            // namespace "urn:x" and local name "main". Without a leading brace followed by a
            // closing one, the whole string is taken as a local name with no namespace.
            if (initialMode.startsWith("{") && (initialMode.indexOf('}') > 0)) { //$NON-NLS-1$
                String ns = initialMode.substring(1, initialMode.indexOf('}'));
                // Everything after the first closing brace is the local name, even if that text is
                // empty.
                String local = initialMode.substring(initialMode.indexOf('}') + 1);
                dynamicContext.setXSLTInitialMode(new QName(ns, local));
            } else {
                dynamicContext.setXSLTInitialMode(new QName(initialMode));
            }
        }
        
        // Set initial template, if suppled
        if (namedTemplate != null) {
            // The named template uses the same "{namespace}local" notation as the initial mode.
            if (namedTemplate.startsWith("{") && (namedTemplate.indexOf('}') > 0)) { //$NON-NLS-1$
                String ns = namedTemplate.substring(1, namedTemplate.indexOf('}'));
                String local = namedTemplate.substring(namedTemplate.indexOf('}') + 1);
                dynamicContext.setXSLTInitialTemplate(new QName(ns, local));
            } else {
                dynamicContext.setXSLTInitialTemplate(new QName(namedTemplate));
            }
        }
        
        // Set context, if supplied
        if (context != null){
        	// The base output URI is stored as given, with no conversion from a file path.
        	dynamicContext.setBaseOutputURI(context);
        }
        
        return dynamicContext;
    }
    
    /**
     * Process the inputFilename with the supplied transform,
     * storing the output in resultFilename
     * @param executable - the compiled transformation
     * @param dynamicContext - the dynamic context (see setup of mode and template above)
     * @param inputFilename - the name of the input
     * @param resultFilename - the name of the result file
     */
    private void process(XSLTExecutable executable, XDynamicContext dynamicContext, String inputFilename, String resultFilename){
        // Both the input and the result names must already be URIs here. The result name is passed
        // to new URI and new File(URI), which need an absolute file: URI.
        try {
        	System.out.println(Resources.getString("InvokeTransformation_processing"));
        	// This prints the stylesheet name from the field, not a parameter, so every batch item
        	// shows the same stylesheet.
        	System.out.println(Resources.getFormattedString("InvokeTransformation_xslFileName", xslFilename));
        	System.out.println(Resources.getFormattedString("InvokeTransformation_xmlInput", inputFilename));
            Source source = new StreamSource(inputFilename);
            Result result = new StreamResult(resultFilename);
            XSequenceCursor sequenceCursor = executable.execute(source, dynamicContext);
            
            // The output parameters are read again from the executable, so settings made during
            // preparation govern serialization.
            sequenceCursor.exportItem(result, executable.getOutputParameters());
            
            URI fileURI = new URI(resultFilename);
            File file = new File(fileURI);
            // The result line is printed only when the output file exists after export.
            if (file.exists()){
            	System.out.println(Resources.getFormattedString("InvokeTransformation_result", resultFilename));
            }
        } catch (Exception e){
            // A failed transformation ends the run, so that it does not pass for a success.
            throw new IllegalStateException(e.getLocalizedMessage(), e);
        } 
    }

    /**
     * The XSL file error handler
     */
    protected class XSLErrorHandler implements XMessageHandler {

        public void report(MsgType severity, String message, XSourceLocation loc, Throwable ex,
                            XSequenceCursor cursor) {
            // ERROR and FATAL_ERROR go to standard error. All other severities, such as warnings,
            // go to standard output.
            if (severity == MsgType.ERROR || severity == MsgType.FATAL_ERROR) {
                System.err.print(message);

                // A location suffix is added only when a system ID is known. Otherwise the message
                // ends with a bare newline.
                if ((loc != null) && (loc.getSystemId() != null)) {
                    System.err.println(" (" + loc.getSystemId() + "[" + loc.getStartLine() + ":" + loc.getStartColumn() + "])"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                } else {
                    System.err.println();
                }
            } else {
                System.out.print(message);

                if ((loc != null) && (loc.getSystemId() != null)) {
                    System.out.println(" (" + loc.getSystemId() + "[" + loc.getStartLine() + ":" + loc.getStartColumn() + "])"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                } else {
                    System.out.println();
                }
            }
        }

    }

}
