/*
 * Holds no fields or methods, so an instance carries only its type.
 */
package com.zenvetia.diibear.module.financenew.egiro.misc;

public class GiroSubmittedEvent {
}
