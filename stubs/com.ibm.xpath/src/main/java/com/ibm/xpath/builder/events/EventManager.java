/*
 * Replacement for the com.ibm.xpath builder API, written from its callers in this project; it
 * evaluates on the com.ibm.xpath evaluation replacement.
 */
package com.ibm.xpath.builder.events;

/** The builder's event hub; the views of one builder share it. */
public class EventManager {
}
