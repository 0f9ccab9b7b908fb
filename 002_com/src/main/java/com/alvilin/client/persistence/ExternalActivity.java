package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ExternalActivityAutoGen;

public class ExternalActivity extends ExternalActivityAutoGen {}
