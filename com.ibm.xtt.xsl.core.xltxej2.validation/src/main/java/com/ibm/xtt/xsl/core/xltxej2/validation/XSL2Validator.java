/*
 * Validates an XSLT 2.0 stylesheet by preparing it with the XFactory processor and collecting the
 * processor's messages into a ValidationInfo, which is returned as the report. validate wires two
 * inner objects into a static context before preparation. XSL2ErrorHandler turns each message into
 * a warning or an error with a location. MyXSLTResolver parses each referenced stylesheet,
 * resolving its href against the folder of the validated file. The handler and the resolver both
 * read state of the enclosing validator or of validate.
 */
package com.ibm.xtt.xsl.core.xltxej2.validation;

import com.ibm.xml.xapi.XFactory;
import com.ibm.xml.xapi.XMessageHandler;
import com.ibm.xml.xapi.XProcessException;
import com.ibm.xml.xapi.XSequenceCursor;
import com.ibm.xml.xapi.XSourceLocation;
import com.ibm.xml.xapi.XSourceResolver;
import com.ibm.xml.xapi.XStaticContext;
import com.ibm.xtt.xsl.core.validation.internal.IXSLValidator;
import com.ibm.xtt.xsl.core.validation.internal.XMLReaderFactory;

import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.wst.common.uriresolver.internal.provisional.URIResolver;
import org.eclipse.wst.common.uriresolver.internal.provisional.URIResolverPlugin;
import org.eclipse.wst.xml.core.internal.validation.core.ValidationInfo;
import org.eclipse.wst.xml.core.internal.validation.core.ValidationReport;
import org.xml.sax.XMLReader;

public class XSL2Validator implements IXSLValidator {

   public String version;

   /**
    * getSource calls resolve only when this field is non-null; otherwise it builds the path
    * directly from contextPath.
    */
   private URIResolver uriresolver = null;

   public XSL2Validator() {
      setURIResolver(URIResolverPlugin.createResolver());
   }

   public void setURIResolver(URIResolver uriresolver) {
      this.uriresolver = uriresolver;
   }

   public class MyXSLTResolver implements XSourceResolver {

      private String contextPath;

      public MyXSLTResolver(String contextPath) {
         this.contextPath = contextPath;
      }

      /*
       * (non-Javadoc)
       * 
       * @see com.ibm.xml.xapi.XSourceResolver#getSource(java.lang.String, java.lang.String)
       */
      public Source getSource(String href, String base) {

         String includedFilename = null;

         if (uriresolver != null) {
            // A missing base falls back to the folder of the stylesheet passed to validate.
            if (base == null)
               base = contextPath;
            includedFilename = uriresolver.resolve(base, null, href);
         }

         // If it's not resolved for some reason, do a bad guess
         if (includedFilename == null) {
            includedFilename = contextPath + href;
         }

         ValidationInfo valinfo = new ValidationInfo(includedFilename);
         // The referenced file is parsed with a reader built for its own ValidationInfo and the
         // shared resolver.
         XMLReader parser = XMLReaderFactory.getXMLReader(valinfo, uriresolver);
         SAXSource saxSource = new SAXSource(parser, SAXSource.sourceToInputSource(new StreamSource(includedFilename)));
         // The system id is set so that the processor's locations name the referenced file; report
         // reads it through loc.getSystemId().
         saxSource.setSystemId(includedFilename);
         return saxSource;
      }

   }

   /**
    * Returns the prefix up to and including the last '/' or '\\', or null when neither occurs.
    * Each pass looks for a '\\' only when no '/' remains after lastseparator. For "a/b\\c.xsl",
    * pass one finds '/' at 1 and pass two finds '\\' at 3, giving "a/b\\".
    */
   protected String getContextPath(String xslfile) {
      String contextPath = null;
      int lastseparator = -1, thisseparator = -1, thisseparator2 = -1;

      while (((thisseparator = xslfile.indexOf("/", lastseparator + 1)) != -1) || ((thisseparator2 = xslfile.indexOf("\\", lastseparator + 1)) != -1)) {
         if (thisseparator != -1)
            lastseparator = thisseparator;
         else
            lastseparator = thisseparator2;
      }

      if (lastseparator != -1) {
         contextPath = xslfile.substring(0, lastseparator + 1);
      }

      return contextPath;
   }

   public class XSL2ErrorHandler implements XMessageHandler {

      private ValidationInfo valinfo;
      
      private String uri;

      public XSL2ErrorHandler(ValidationInfo valinfo, String uri) {
         this.valinfo = valinfo;
         this.uri = uri;
      }

      public String formatMessage(String message) {
    	  // Moves the leading error keys to the end, e.g. "[ERR XTSE0090] Prefix..." becomes
    	  // "Prefix... [ERR XTSE0090]". The text is assumed to start two characters after the last
    	  // ']', and is empty when the message ends there.
    	  int position = message.lastIndexOf("]");
    	  // A message with no ']', or with ']' as its first character, is returned unchanged.
    	  if (position > 0 ) {
    		  String errorKeys = message.substring(0, position + 1);
    		  message = message.substring(Math.min(position + 2, message.length())) + " " + errorKeys;
    	  }
         return message;
      }

      /**
       * The return statement drops two kinds of message: follow-on "[ERR 0512]" runtime errors,
       * and null-pointer failures that have neither message nor location. Each remaining message
       * is recorded against the file named by its location, falling back to the validated file.
       */
      public void report(MsgType severity, String message, XSourceLocation loc, Throwable ex, XSequenceCursor sequenceCursor) {

         //We only want to report original static errors.  For instace, if xsl:value-of and @select are missing, we don't want to report
         //the select to be missing.

         if ((ex instanceof RuntimeException && message != null && message.contains("[ERR 0512]")) || (ex instanceof NullPointerException && message == null && loc == null))
            return;

         // These defaults point at the start of the file when the processor gives no location.
         int linenum = 1;
         int column = 0;

         String erroruri = "";
         if (loc != null) {
            if (loc.getSystemId() == null) {
               erroruri = uri;
            } else {
               erroruri = loc.getSystemId();
            }
            
            linenum = loc.getStartLine();
            column = loc.getStartColumn();
         } else {
        	 erroruri = uri;
         }

         message = formatMessage(message);

         // Only WARNING gives a warning; every other MsgType is recorded as an error.
         if (severity == MsgType.WARNING)
            valinfo.addWarning(message, linenum, column, erroruri);
         else
            valinfo.addError(message, linenum, column, erroruri);
      }

   }

   /**
    * The handler and the resolver must be set on the context before prepareXSLT, because the
    * processor reports and resolves during preparation.
    */
   public ValidationReport validate(String xslfile, StreamSource streamSource) {
      ValidationInfo valinfo = new ValidationInfo(xslfile);
      try {
         XFactory factory = XFactory.newInstance();
         XSL2ErrorHandler errorhandler = new XSL2ErrorHandler(valinfo, xslfile);
         // This is null when xslfile contains no separator.
         String contextPath = getContextPath(xslfile);
         XStaticContext context = factory.newStaticContext();
         context.setMessageHandler(errorhandler);
         XSourceResolver resolver = new MyXSLTResolver(contextPath);
         context.setSourceResolver(resolver);
         // The prepared stylesheet is discarded; only the messages sent to errorhandler matter.
         factory.prepareXSLT(streamSource, context);
      } catch (XProcessException e) {
         //Ignore this error here, since it might give us garbage (or already reported) messages
      } catch (Exception e) {
         valinfo.addError(e.getLocalizedMessage(), 1, 0, xslfile);
      }

      // Both the handler and the exception branch wrote into this ValidationInfo.
      return valinfo;
   }
}
