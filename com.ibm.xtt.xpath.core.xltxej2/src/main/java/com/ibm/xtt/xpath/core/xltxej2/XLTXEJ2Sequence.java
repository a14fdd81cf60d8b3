/*
 * Turns the stored cursor into a list of sequence items by exporting all of its views and wrapping
 * each one in an XLTXEJ2SequenceItem, in cursor order.
 */
package com.ibm.xtt.xpath.core.xltxej2;

import com.ibm.xml.xapi.XItemView;
import com.ibm.xml.xapi.XSequenceCursor;
import com.ibm.xpath.evaluation.Sequence;
import com.ibm.xpath.evaluation.SequenceItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XLTXEJ2Sequence implements Sequence {

	
	private XSequenceCursor xSequenceCursor;
	
	public XLTXEJ2Sequence(XSequenceCursor xSequenceCursor) {
		this.xSequenceCursor = xSequenceCursor;
	}
	
	public List<SequenceItem> getSequenceItems() {
		List<SequenceItem> sequenceItems = new ArrayList();
		// A null cursor gives an empty list rather than null, and a new list is built on every
		// call.
		if (xSequenceCursor != null) {
			List<XItemView> views = xSequenceCursor.exportAsList();
			Iterator<XItemView> iter = views.iterator();
		    while(iter.hasNext()) {
		    	XItemView view = iter.next();   
		    	SequenceItem sequenceItem = new XLTXEJ2SequenceItem(view);
		    	sequenceItems.add(sequenceItem);
		    }
		}
	    return sequenceItems;	
	}	
}
