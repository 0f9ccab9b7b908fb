/*
 * Adds no members of its own; all state and behaviour come from RefPOAutoGen.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.RefPOAutoGen;

public class RefPO extends RefPOAutoGen {}
