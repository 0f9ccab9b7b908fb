package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.EnvironmentTypeAutoGen;

public class EnvironmentType extends EnvironmentTypeAutoGen {}
