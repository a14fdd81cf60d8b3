package com.ibm.etools.xsd.codegen.wdo.examples;

/**
 * The new-wizard start of the purchase-order example: a Java project named PurchaseOrder (or the
 * next free name).
 */
public class PurchaseOrderExampleWizard extends JavaProjectWizard {
	/**
	 * The no-argument constructor lets the platform create this wizard from its extension.
	 */
	public PurchaseOrderExampleWizard() {
		super("PurchaseOrder"); //$NON-NLS-1$
	}
}
