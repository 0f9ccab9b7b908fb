package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.LayoutAutoGen;

public class Layout extends LayoutAutoGen {}
