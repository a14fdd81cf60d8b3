package com.ibm.xtt.xsl.core.transform;

import java.io.File;
import java.io.PrintWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xalan.transformer.TransformerImpl;
import org.apache.xml.utils.DefaultErrorHandler;
import org.apache.xml.utils.WrappedRuntimeException;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * This class controls the application and its functionality.
 * 
 */
public class InvokeTransformation
{
    // The following parameters can be used to specify values coming from the
    // command line.
    private static final String IN_ARG = "-IN";
    private static final String XSL_ARG = "-XSL";
    private static final String OUT_ARG = "-OUT";
    private static final String PARAM_ARG = "-PARAM";
    private static final String XML_ARG = "-XML";
    private static final String HTML_ARG = "-HTML";
    private static final String TEXT_ARG = "-TEXT";
    private static final String VERSION_ARG = "-VERSION";
    private static final String ENCODING_ARG = "-ENCODING";
    private static final String INDENT_ARG = "-INDENT";
    private static final String RECURSION_LIMIT_ARG = "-RECURSION_LIMIT";
    private static final String CONTEXT_ARG = "-CONTEXT";
    private static final String OUTPUT_XML = "xml";
    private static final String OUTPUT_HTML = "html";
    private static final String OUTPUT_TEXT = "text";
    
    protected static final String BATCH_XML    = "-BATCH_XML";
    protected static final String OUTPUT_EXT   = "-OUTPUT_EXT";
    protected static final String OUTPUT_DIR   = "-OUTPUT_DIR";
    
    // This is the MAIN method, it is called when running this application.
    public static void main(String[] args)
    {
        new InvokeTransformation().run(args);
    }
    
    // File to be transformed.
    String xmlFilename = null;

    // XSL transformation file.
    String xslFilename = null;

    // Name of the resulting file after the transformation.
    String resultFilename = null;

    // List of parameters that will be passed to the XST processor.
    List<String> parameterNames = new ArrayList<String>();
    /**
     * Holds the value for the name at the same index in parameterNames.
     */
    List<String> parameterValues = new ArrayList<String>();

    // Output method - possible values are: XML, TEXT and HTML.
    String outputMethod = null;

    // The version to be used in the output.
    String version = null;

    // The encoding to be used in the output.
    String encoding = null;

    // The indent to be used in the output.
    String indent = null;

    // The recursion limit to be used in the transformation.
    int recursionLimit = -1;
    
    // The URI context to be used for resolving href.
    String context = null;
    
    /**
     * Comma-separated input list from -BATCH_XML, used only when -IN is absent.
     */
    String xmlFiles  = null;
    /**
     * Directory that batch results are written to.
     */
    String destDir   = null;
    /**
     * Extension given to every batch output file.
     */
    String targetExtension = ".html";


    /**
     * One factory is shared by all inputs, so a resolver set on it applies to every stylesheet.
     */
    TransformerFactory transformationFactory = TransformerFactory.newInstance();

    // Parse the command line, then run the transformation for each input file.
    private void run(String[] args)
    {
        // Parse command line remembering the different options.
        int idx = 0;
        while (idx < args.length)
        {
            // Arguments matching no option are skipped, and a repeated option overwrites the
            // earlier value; for -XML, -HTML and -TEXT the last one wins.
            String arg = args[idx++];
            if (arg.equals(IN_ARG))
            {
                // Options that need a value throw IllegalArgumentException when it is missing,
                // which ends run before any file is processed.
                if (args.length > idx)
                {
                    xmlFilename = args[idx++];
                }
                else
                {
                    throw new IllegalArgumentException();
                }
            }
            else if (arg.equals(XSL_ARG))
            {
                if (args.length > idx)
                {
                    xslFilename = args[idx++];
                }
                else
                {
                    throw new IllegalArgumentException();
                }
            }
            else if (arg.equals(OUT_ARG))
            {
                if (args.length > idx)
                {
                    resultFilename = args[idx++];
                }
                else
                {
                    throw new IllegalArgumentException();
                }
            }
            else if (arg.equals(PARAM_ARG))
            {
                // -PARAM consumes two values, name then value, keeping both lists the same length
                // so index ii pairs them in process.
                if (args.length > idx + 1)
                {
                    parameterNames.add(args[idx++]);
                    parameterValues.add(args[idx++]);
                }
                else
                {
                    throw new IllegalArgumentException();
                }
            }
            else if (arg.equals(XML_ARG))
            {
                outputMethod = OUTPUT_XML;
            }
            else if (arg.equals(HTML_ARG))
            {
                outputMethod = OUTPUT_HTML;
            }
            else if (arg.equals(TEXT_ARG))
            {
                outputMethod = OUTPUT_TEXT;
            }
            else if (arg.equals(VERSION_ARG))
            {
                if (args.length > idx)
                {
                    version = args[idx++];
                }
                else
                {
                    throw new IllegalArgumentException();
                }
            }
            else if (arg.equals(ENCODING_ARG))
            {
                if (args.length > idx)
                {
                    encoding = args[idx++];
                }
                else
                {
                    throw new IllegalArgumentException();
                }
            }
            else if (arg.equals(INDENT_ARG))
            {
                if (args.length > idx)
                {
                    indent = args[idx++];
                }
                else
                {
                    throw new IllegalArgumentException();
                }
            }
            else if (arg.equals(RECURSION_LIMIT_ARG))
            {
                if (args.length > idx)
                {
                    String recursionLimitString = args[idx++];
                    try
                    {
                        // A non-numeric limit falls back to -1, the "not set" value; passing "-1"
                        // itself also leaves the limit unset.
                        recursionLimit = Integer.parseInt(recursionLimitString);
                    }
                    catch (NumberFormatException nfe)
                    {
                        // Ignore exception and create the transformer without
                        // setting the recursion limit.
                        recursionLimit = -1;
                    }
                }
                else
                {
                    throw new IllegalArgumentException();
                }
            }
            else if (arg.equals(CONTEXT_ARG))
            {
                if (args.length > idx)
                {
                    context = args[idx++];
                }
                else
                {
                    throw new IllegalArgumentException();
                }
            }
            else if (arg.equals(OUTPUT_DIR))
            {
            	if (args.length > idx)
                {
                    destDir = args[idx++];
                }
                else
                {
                    throw new IllegalArgumentException();
                }
            }
            else if (arg.equals(BATCH_XML))
            {
            	if (args.length > idx)
                {
            		xmlFiles = args[idx++];
                }
                else
                {
                    throw new IllegalArgumentException();
                }
            }
            else if (arg.equals(OUTPUT_EXT))
            {
            	if (args.length > idx)
                {
            		targetExtension = args[idx++];
                }
                else
                {
                    throw new IllegalArgumentException();
                }
            }
        }
        
        List<String> inputFilenames = new ArrayList<String>();
        // -IN takes precedence over -BATCH_XML; the batch list is read only when no single input
        // was given.
        if (xmlFilename == null) {
        	// Batch names are comma separated, trimmed and blanks dropped, so "a.xml, ,b.xml"
        	// yields two files.
        	StringTokenizer tok = new StringTokenizer(xmlFiles == null ? "" : xmlFiles, ",", false);
        	while(tok.hasMoreTokens()) {
        		String token = tok.nextToken().trim();
        		if(!"".equals(token)) {
        			inputFilenames.add(token);
        		}
        	}
        	if (inputFilenames.size() == 0) {
        		throw new IllegalArgumentException(Resources.getString("InvokeTransformation_noXMLInputSpecified"));
        	}
        }
        
        try
        {
            // URIResolver to be set in the transformer, to resolve any XML
            // documents included by URI
            if (context != null)
            {
                XMLResolver resolver = new XMLResolver(context);
                // The factory resolver serves includes and imports while the stylesheet is
                // compiled; process also sets one on each transformer for documents loaded during
                // the run.
                transformationFactory.setURIResolver(resolver);
            }
            if (xmlFilename == null) { 
            	for (Iterator<String> iterator = inputFilenames.iterator(); iterator.hasNext();) {
            		String xmlFile = iterator.next();
 
		              // The output name is the part after the last separator with its extension
		              // swapped, e.g. "/in/doc.xml" with destDir "out" gives "out/doc.html" on a
		              // '/' system; without -OUTPUT_DIR it goes beside the input.
		              int dotPos = xmlFile.lastIndexOf('.');
		              int sepPos = xmlFile.lastIndexOf(File.separatorChar);
		              String outDir = destDir != null ? destDir + File.separator : xmlFile.substring(0, sepPos + 1);
		              String outFile = null;
		              // A name that ends in a separator leaves outFile null, so process writes that
		              // file's result to System.out.
		              if (sepPos + 1 < xmlFile.length()) {
		            	  if (dotPos > sepPos) {
		            		  outFile = outDir + xmlFile.substring(sepPos + 1, dotPos) + targetExtension;
		            	  }
		            	  else {
		            		  outFile = outDir + xmlFile.substring(sepPos + 1, xmlFile.length()) + targetExtension;
		            	  }
		              }
            		
            		process(xmlFile, outFile);  
                }
            }
            else {            	
                process(xmlFilename, resultFilename);  
            }
        }
        catch (Exception e)
        {
            // Catch any exception thrown May also be an instance of
            // WrappedRuntimeException
            Exception ex = e;
            // Unwrap nested WrappedRuntimeExceptions so the report is about the root cause.
            while (ex instanceof WrappedRuntimeException)
            {
                ex = ((WrappedRuntimeException) ex).getException();
            }
            PrintWriter diagnosticsWriter = new PrintWriter(System.err, true);
            // These two carry no useful location or message, so the full stack trace is printed
            // instead.
            if ((ex instanceof NullPointerException)||(ex instanceof ClassCastException)) {
                ex.printStackTrace(diagnosticsWriter);
            }
            else {
                DefaultErrorHandler.printLocation(diagnosticsWriter, ex);
                diagnosticsWriter.println(ex.getMessage());
            }
        }
    }

    // Perform the transformation of a file.
    private void process(String inputFilename, String outFilename) throws Exception{
        // Perform the transformation and try to create an associated
        // stylesheet, if none specified.
        Source source = null;
        System.out.println(Resources.getString("InvokeTransformation_processing"));

        // Display the XSL details for the transformation, if possible
        if (xslFilename != null)
        {
            // The URI built here is only for display; if it cannot be built, the details line is
            // skipped and the transformation still runs.
            String xslFilenameURIString = "file:///" + xslFilename.replace(File.separatorChar, '/');
            try
            {
                URI xslFilenameURI = new URI(null, xslFilenameURIString, null);
                // Now display the XSL filename as a URI
                System.out.println(Resources.getFormattedString("InvokeTransformation_xslFileName", xslFilenameURI != null ? xslFilenameURI : xslFilenameURIString));
            }
            catch (Exception ex)
            {
            }
        }

        // Display the XML details for the transformation, if possible
        String xmlInputURIString = "file:///" + inputFilename.replace(File.separatorChar, '/');
        try
        {
            URI xmlInputURI = new URI(null, xmlInputURIString, null);
            // Now display the XML filename as a URI
            System.out.println(Resources.getFormattedString("InvokeTransformation_xmlInput", xmlInputURI != null ? xmlInputURI : xmlInputURIString));
        }
        catch (Exception ex)
        {
        }

        // Display the result details for the transformation, if possible
        String resultURIString = "file:///" + (outFilename != null ? outFilename : inputFilename).replace(File.separatorChar, '/');
        try
        {
            URI resultURI = new URI(null, resultURIString, null);
            // Now display the result filename as a URI
            System.out.println(Resources.getFormattedString("InvokeTransformation_result", resultURI != null ? resultURI : resultURIString));
        }
        catch (Exception ex)
        {
        }

        if (xslFilename != null)
        {
            // Handle the transformation, when referencing the XSL file directly
            source = new StreamSource(new File(xslFilename));
            
        }
        else
        {
            // Handle the transformation, when needing to find an associated stylesheet
            source = transformationFactory.getAssociatedStylesheet(new StreamSource(new File(inputFilename)), null, null, null);
        }
        // A new transformer is built for every input, so in batch mode the stylesheet is compiled
        // again per file.
        Transformer transformer = transformationFactory.newTransformer(source);

        // Set all parameters on the transformer.
        for (int ii = 0; ii < parameterNames.size(); ii++)
        {
            transformer.setParameter(parameterNames.get(ii), parameterValues.get(ii));
        }

        // Set various properties on the transformer, if they have been set from
        // the command line.
        if (outputMethod != null)
        {
            transformer.setOutputProperty(OutputKeys.METHOD, outputMethod);
        }
        if (version != null)
        {
            transformer.setOutputProperty(OutputKeys.VERSION, version);
        }
        if (encoding != null)
        {
            transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
        }
        if (indent != null)
        {
            transformer.setOutputProperty(OutputKeys.INDENT, indent);
        }
        // -1 means no limit was given.
        if (recursionLimit != -1)
        {
            // The recursion limit exists only on the Xalan transformer; other implementations run
            // without it.
            if (transformer instanceof TransformerImpl)
            {
                ((TransformerImpl) transformer).setRecursionLimit(recursionLimit);
            }
        }

        if (context != null)
        {
            XMLResolver resolver = new XMLResolver(context);
            transformer.setURIResolver(resolver);
        }

        if (outFilename != null) {
            // Without an output file the result is written to System.out.
            transformer.transform(new StreamSource(new File(inputFilename)), new StreamResult(outFilename));
        }
        else {
            transformer.transform(new StreamSource(new File(inputFilename)), new StreamResult(System.out));	
        }
    }


    // XMLResolver for resolving href while processing input/stylesheet
    // documents.
    public class XMLResolver implements URIResolver
    {
        private String uriContext;

        public XMLResolver(String context)
        {
            uriContext = context;
        }

        // Resolve href.
        public Source resolve(String href, String base) throws TransformerException
        {
            String includedFilename = null;

            try
            {
                if ((uriContext != null) && !uriContext.equals(""))
                {
                    base = uriContext;
                    // The base passed by the processor is ignored once a context is set.
                    includedFilename = base + href;
                }
                else
                {
                    // createURI yields null for a malformed base, so only an absolute href can be
                    // parsed here; a relative one fails and is reported through the
                    // MalformedURIException handler below.
                    org.apache.xml.utils.URI baseURI = createURI(base);
                    org.apache.xml.utils.URI hrefURI = new org.apache.xml.utils.URI(baseURI, href);
                    includedFilename = hrefURI.toString();
                }

                // A fresh parser factory per call keeps these feature settings local to resolved
                // documents.
                DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
                domFactory.setNamespaceAware(true); // Never forget this!
                // Do not resolve external entities in resolved documents
                domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                DocumentBuilder builder = domFactory.newDocumentBuilder();
                // Resolved documents are returned as DOM trees, parsed with the settings above
                // rather than by the transformer.
                Document xmlDOM = builder.parse(new InputSource(includedFilename));
                return new DOMSource(xmlDOM);
            }
            catch (org.apache.xml.utils.URI.MalformedURIException muriex)
            {
                // Reports the href, since no usable URI could be built from it.
                throw new TransformerException(Resources.getFormattedString("InvokeTransformation_unableToResolveHref", href));
            }
            catch (Exception ex)
            {
                // Any other failure, including a parse error, is reported against the resolved
                // name.
                throw new TransformerException(Resources.getFormattedString("InvokeTransformation_cannotResolveURI", includedFilename));
            }
        }

        // Create a URI from the given string. Return null in case of error.
        private org.apache.xml.utils.URI createURI(String uriString)
        {
            try
            {
                // Callers must handle a null result.
                return new org.apache.xml.utils.URI(uriString);
            }
            catch (org.apache.xml.utils.URI.MalformedURIException muriex)
            {
            }
            return null;
        }
    }
}
