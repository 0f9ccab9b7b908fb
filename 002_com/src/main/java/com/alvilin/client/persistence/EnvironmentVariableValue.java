/*
 * Adds nothing to its generated base class; every member comes from
 * EnvironmentVariableValueAutoGen.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.EnvironmentVariableValueAutoGen;

public class EnvironmentVariableValue extends EnvironmentVariableValueAutoGen {}
