/*
 * Empty class that serves as the return type of BPDConnectionAEFactory.createAE.
 */
package com.alvilin.bpd.component.connection.common.ae;

public class BPDConnectionAE {
}
