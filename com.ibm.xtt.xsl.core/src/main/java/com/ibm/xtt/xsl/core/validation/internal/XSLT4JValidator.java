/*
 * Checks an XSL 1.0 stylesheet by compiling it into Templates with Xalan's TransformerFactoryImpl
 * and keeping only the reported problems. XSLErrorHandler turns each warning or error into a
 * message in the ValidationInfo that validate returns. XSLValidatorURIResolver serves the
 * stylesheets named by include and import, trying the catalog resolver first and then the
 * stylesheet's own folder.
 */
package com.ibm.xtt.xsl.core.validation.internal;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Source;
import javax.xml.transform.SourceLocator;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;

import org.apache.xml.utils.SAXSourceLocator;
import org.apache.xml.utils.WrappedRuntimeException;
import org.eclipse.wst.common.uriresolver.internal.provisional.URIResolver;
import org.eclipse.wst.common.uriresolver.internal.provisional.URIResolverPlugin;
import org.eclipse.wst.xml.core.internal.validation.core.ValidationInfo;
import org.eclipse.wst.xml.core.internal.validation.core.ValidationReport;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public class XSLT4JValidator implements IXSLValidator {

	private URIResolver uriResolver = null;
	
	/** The XSL version */
	public String xslVersion;

	/** The XSLT compiler/processor ID used by this validator */
	public String processorId;

	public XSLT4JValidator() {
		setURIResolver(URIResolverPlugin.createResolver());
	}

	public void setURIResolver(URIResolver uriresolver) {
		uriResolver = uriresolver;
	}

	/**
	 * A fresh factory, error listener and resolver are built on every call, so calls share no
	 * state apart from uriResolver.
	 */
	public ValidationReport validate(String xslFileName, StreamSource streamSource) {
		ValidationInfo validationInfo = new ValidationInfo(xslFileName);

		try {
			XSLErrorHandler errorhandler = new XSLErrorHandler(validationInfo, xslFileName);
			String contextPath = getContextPath(xslFileName);

			TransformerFactory tFactory = new org.apache.xalan.processor.TransformerFactoryImpl();
			tFactory.setErrorListener(errorhandler);
			tFactory.setURIResolver(new XSLValidatorURIResolver(contextPath));
			// The compiled Templates object is discarded; the ValidationInfo filled in by the
			// error listener is the result.
			tFactory.newTemplates(streamSource);
		} catch (TransformerException ex) {
			// do nothing, validation info will already have picked up the error
		} catch (Exception ex) {
			validationInfo.addError(ex.getLocalizedMessage(), 1, 0, xslFileName);
		}
		return validationInfo;
	}

	protected class XSLErrorHandler implements ErrorListener {

		private static final int ERROR = 0;
		private static final int WARNING = 1;
		private ValidationInfo valinfo;
		private String uri;

		/**
		 * @param valinfo
		 * @param uri
		 */
		public XSLErrorHandler(ValidationInfo valinfo, String uri) {
			this.valinfo = valinfo;
			this.uri = uri;
		}

		/**
		 * @see javax.xml.transform.ErrorListener#warning(TransformerException)
		 */
		public void warning(TransformerException exception) throws TransformerException {
			addTransformerException(exception, WARNING);
		}

		/**
		 * @see javax.xml.transform.ErrorListener#error(TransformerException)
		 */
		public void error(TransformerException exception) throws TransformerException {
			addTransformerException(exception, ERROR);
		}

		/**
		 * @see javax.xml.transform.ErrorListener#fatalError(TransformerException)
		 */
		public void fatalError(TransformerException exception) throws TransformerException {
			addTransformerException(exception, ERROR);
			// Rethrowing stops compilation; validate then catches the exception and does not
			// record it a second time.
			throw exception;
		}

		/**
		 * @param ex
		 * @param type
		 */
		private void addTransformerException(TransformerException ex, int type) {
			// Trace the chain to try to find out the origin of the message
			SourceLocator sourcelocator = null;
			String message = null;
			Throwable throwable = ex;

			do {
				if (throwable instanceof SAXParseException) {
					sourcelocator = new SAXSourceLocator((SAXParseException) throwable);
					message = throwable.getLocalizedMessage();
				} else {
					if (throwable instanceof TransformerException) {
						message = throwable.getLocalizedMessage();
						SourceLocator locator = ((TransformerException) throwable).getLocator();
						if (locator != null) {
							sourcelocator = locator;
						}
					}
				}

				if (throwable instanceof TransformerException) {
					throwable = ((TransformerException) throwable).getCause();
				} else {
					if (throwable instanceof WrappedRuntimeException) {
						throwable = ((WrappedRuntimeException) throwable).getException();
					} else {
						if (throwable instanceof SAXException) {
							throwable = ((SAXException) throwable).getException();
						} else {
							if (throwable instanceof RuntimeException) {
								message = throwable.getMessage();
								throwable = null;
							} else {
								throwable = null;
							}
						}
					}
				}
			} while (throwable != null);

			// Now we add the actual message to validation report
			int line = 1;
			int column = 0;
			String sysid = ""; //$NON-NLS-1$
			if (sourcelocator != null) {
				// a locator without a system id falls back to the stylesheet's own uri
				sysid = sourcelocator.getSystemId() != null ? sourcelocator.getSystemId() : this.uri;
				line = sourcelocator.getLineNumber();
				column = sourcelocator.getColumnNumber();
			} else {
				sysid = this.uri;
			}
			addValidationMessage(message, line, column, sysid, type);
		}

		/**
		 * @param msg
		 * @param line
		 * @param column
		 * @param sysid
		 * @param type
		 */
		protected void addValidationMessage(String msg, int line, int column, String sysid, int type) {
			if (type == WARNING) {
				valinfo.addWarning(msg, line, column, sysid);
			} else {
				valinfo.addError(msg, line, column, sysid);
			}
		}

	}

	/**
	 * An inner class, so it can use the validator's uriResolver field.
	 */
	protected class XSLValidatorURIResolver implements javax.xml.transform.URIResolver {

		private String contextPath;

		public XSLValidatorURIResolver(String contextPath) {
			this.contextPath = contextPath;
		}

		// Resolves included and imported stylesheets through the catalog,
		// falling back to a path relative to the stylesheet's folder
		public Source resolve(String href, String base) throws TransformerException {
			String includedFilename = null;
			if (uriResolver != null) {
				includedFilename = uriResolver.resolve(base, null, href);
			}
			// If the catalog gives no answer, href is appended to the folder prefix. For example,
			// "C:/xsl/" plus "common.xsl" gives "C:/xsl/common.xsl".
			if (includedFilename == null) {
				includedFilename = new StringBuilder(String.valueOf(contextPath)).append(href).toString(); 
			}
			ValidationInfo valinfo = new ValidationInfo(includedFilename);
			// Each included file is read through a reader that has its own new ValidationInfo.
			XMLReader parser = XMLReaderFactory.getXMLReader(valinfo, uriResolver);
			SAXSource saxSource = new SAXSource(parser, SAXSource.sourceToInputSource(new StreamSource(includedFilename)));
			return saxSource;
		}

	}

	/**
	 * Returns the prefix up to and including the last '/' or '\', or null when there is none. Each
	 * pass looks for a '/' after the last separator and tries '\' only when no '/' is left. For
	 * example, "a/b\c.xsl" finds '/' at 1 and then '\' at 3, giving "a/b\".
	 */
	protected String getContextPath(String xslfile) {
		String contextPath = null;

		int lastseparator = -1;
		int thisseparator = -1;
		int thisseparator2 = -1;
		while ((thisseparator = xslfile.indexOf("/", lastseparator + 1)) != -1 || //$NON-NLS-1$
				(thisseparator2 = xslfile.indexOf("\\", lastseparator + 1)) != -1) { //$NON-NLS-1$
			if (thisseparator != -1) {
				lastseparator = thisseparator;
			} else {
				lastseparator = thisseparator2;
			}
		}

		if (lastseparator != -1) {
			contextPath = xslfile.substring(0, lastseparator + 1);
		}
		return contextPath;
	}


}
