/*
 * Adds nothing to its generated base class; every member comes from ICAutoGen.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ICAutoGen;

public class IC extends ICAutoGen {}
