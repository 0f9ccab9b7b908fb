/*
 * Adds nothing to its generated base class; every member comes from CapabilityTypeAutoGen.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.CapabilityTypeAutoGen;

public class CapabilityType extends CapabilityTypeAutoGen {}
