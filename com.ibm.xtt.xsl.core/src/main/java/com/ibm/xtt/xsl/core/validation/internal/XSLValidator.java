package com.ibm.xtt.xsl.core.validation.internal;

import com.ibm.xtt.xsl.core.launch.plugin.Messages;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import javax.xml.transform.stream.StreamSource;

import org.eclipse.wst.common.uriresolver.internal.provisional.URIResolver;
import org.eclipse.wst.common.uriresolver.internal.provisional.URIResolverPlugin;
import org.eclipse.wst.common.uriresolver.internal.util.URIHelper;
import org.eclipse.wst.xml.core.internal.validation.core.ValidationInfo;
import org.eclipse.wst.xml.core.internal.validation.core.ValidationReport;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * Validator class that does well-formedness check as well as XSL spec check on a XSL file. Supports xml catalog to
 * resolve namespaces in the XML file.
 */
public class XSLValidator {

	private URIResolver uriResolver = null;

	public XSLValidator() {
		setURIResolver(URIResolverPlugin.createResolver());
	}

	public void setURIResolver(URIResolver uriresolver) {
		uriResolver = uriresolver;
	}

	/**
	 * Validate the XSL file given in {@code inputStream} with given {@code version}. If URI is either file in the file
	 * system or file in the workspace, try to resolve any possible namespaces and include entries in the file
	 * 
	 * @param uri
	 * @param inputStream
	 * @param version
	 * @return ValidationReport
	 */
	// catchall since the validation code might throw random underlying exceptions
	@SuppressWarnings("nls")
	public ValidationReport validate(String uri, InputStream inputStream, String version) {
		ValidationInfo validationInfo = new ValidationInfo(uri);

		boolean isVersionSupported = isVersionSupported(version);
		// An unsupported version is only a warning, and no parsing is done.
		if (!isVersionSupported) {
			validationInfo.addWarning(Messages.bind(Messages._UI_VERSION_NOT_SUPPORTED, version), 1, 1, uri);
			return validationInfo;
		}

		try {
			// The whole content is read twice, by the SAX parse and by the XSL check, so the mark
			// must cover all of it.
			if (inputStream != null && inputStream.markSupported()) {
				inputStream.mark(Integer.MAX_VALUE);
			}

			String transURI = URIHelper.getURIForFilePath(uri);
			InputSource inputSource = getInputSource(inputStream, transURI);
			// Parse the XSL file
			XMLReader reader = XMLReaderFactory.getXMLReader(validationInfo, uriResolver);
			// The well-formedness parse comes first; the XSL check runs only if this parse
			// reported no errors.
			reader.parse(inputSource);

			if (validationInfo.isValid()) {
				// If the stream cannot be reset, the XSL check reads a stream that is already used
				// up.
				StreamSource streamSource = getStreamSource(inputStream, transURI);

				// if parsing is successful, get the XSL processor that
				// supports the given XSL version
				IXSLValidator xslValidator = getXSLTValidator(version);
				if (xslValidator != null) {
					// The processor validator's report replaces this one, so it holds only the XSL
					// check results.
					validationInfo = (ValidationInfo)xslValidator.validate(transURI, streamSource);
				}
			}
		} catch (SAXParseException e) {
			// Parsing errors has been handled by SAX
		} catch (Exception e) {
			validationInfo.addError(e.getLocalizedMessage(), 1, 0, uri);
		}

		return validationInfo;
	}

	private IXSLValidator getXSLTValidator(String version) {
		IXSLValidator xslValidator = null;

		IXSLTValidatorConfigurator xslConfigurator = XSLValidatorUtil.getXSLValidatorConfigurator(version);
		if (xslConfigurator != null) {
			xslValidator = xslConfigurator.getValidator();
		}

		return xslValidator;
	}

	private StreamSource getStreamSource(InputStream inputStream, String transURI) throws IOException,
			UnsupportedEncodingException {
		StreamSource streamSource = null;

		if (inputStream != null) {
			if (inputStream.markSupported()) {
				inputStream.reset();
			}

			// The content is always decoded as UTF-8, whatever encoding the XML declares.
			Reader inputReader = new InputStreamReader(inputStream, "UTF-8"); //$NON-NLS-1$
			streamSource = new StreamSource(inputReader);
			streamSource.setSystemId(transURI);
		} else {
			// With no stream, the content is read from the URI.
			streamSource = new StreamSource(transURI);
		}

		return streamSource;
	}

	private boolean isVersionSupported(String version) {
		return XSLValidatorUtil.supportedVersion(version);
	}

	protected InputSource getInputSource(InputStream inputStream, String transURI) throws IOException {
		InputSource inputSource;
		if (inputStream != null) {
			// refresh the stream if it supports mark/reset
			if (inputStream.markSupported()) {
				// Resets to the mark set in validate(), so this is only valid after that mark.
				inputStream.reset();
			}

			Reader inputReader = new InputStreamReader(inputStream, "UTF-8"); //$NON-NLS-1$
			inputSource = new InputSource(inputReader);
			inputSource.setSystemId(transURI);
		} else {
			inputSource = new InputSource(transURI);
		}

		return inputSource;
	}

	/**
	 * Validates a XSL file at a give location
	 * 
	 * @param xslfile
	 *        location
	 * @return ValidationReport
	 */
	public ValidationReport validate(String xslfile) {
		// The version is taken from the file itself.
		return this.validate(xslfile, null, XSLValidatorUtil.getXSLTFileVersion(xslfile));
	}

	/**
	 * Validates the XSL content at a give location against the XSL version of the file
	 * 
	 * @param xslfile
	 *        location
	 * @param inputStream
	 *        xsl content
	 * 
	 * @return ValidationReport
	 */
	public ValidationReport validate(String xslfile, InputStream inputStream) {
		return this.validate(xslfile, inputStream, XSLValidatorUtil.getXSLTFileVersion(xslfile));
	}
}
