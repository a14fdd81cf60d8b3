/*
 * Replacement for the com.ibm.xpath evaluation API, written from its callers in this project; the
 * context path is evaluated with JAXP XPath.
 */
package com.ibm.xpath.evaluation;

import java.util.List;

public interface Sequence {
	List<SequenceItem> getSequenceItems();
}
