package com.ibm.xtt.xmlfp;

import com.ibm.ws.ast.st.common.core.AbstractFeaturePackInstalledValidator;

/**
 * Validates whether the used WebSphere runtime is compatible with the XML FP.
 */
public class XMLFeaturePackPublishValidator extends AbstractFeaturePackInstalledValidator {
	public XMLFeaturePackPublishValidator() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.ws.ast.st.common.core.AbstractFeaturePackInstalledValidator#getFeaturePackID
	 * ()
	 */
	@Override
	protected String getFeaturePackID() {
		// Ties the validator to the same feature pack id as XMLFeaturePack.
		return XMLFeaturePackPlugin.XML_FEATUREPACK_ID;
	}
}
