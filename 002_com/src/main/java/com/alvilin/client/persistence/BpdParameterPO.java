package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.BpdParameterPOAutoGen;

public class BpdParameterPO extends BpdParameterPOAutoGen {}
