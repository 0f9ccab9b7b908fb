/*
 * Record type whose properties and behavior all come from MonitorProjectInterchangeAutoGen.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.MonitorProjectInterchangeAutoGen;

public class MonitorProjectInterchange extends MonitorProjectInterchangeAutoGen {}
