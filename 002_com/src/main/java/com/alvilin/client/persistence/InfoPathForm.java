/*
 * Adds nothing to its generated base class; every member comes from InfoPathFormAutoGen.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.InfoPathFormAutoGen;

public class InfoPathForm extends InfoPathFormAutoGen {}
