package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.EpvVarValueAutoGen;

public class EpvVarValue extends EpvVarValueAutoGen {}
