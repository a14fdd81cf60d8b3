package com.ibm.xtt.tests;

/**
 * The in-host test classes, in the order they run.
 */
public class AllTests {
	/**
	 * BundlesTest runs first, so a bundle that fails to resolve shows before other failures.
	 */
	static final Class<?>[] CLASSES = { BundlesTest.class, XSLCoreTest.class, ValidationTest.class, CompileTest.class,
			TemplatesTest.class, ExamplesTest.class, XPathEvaluationTest.class,
			CodegenTest.class, DTDToXSDWizardTest.class, FeaturePackTest.class, XPathUITest.class };
}
