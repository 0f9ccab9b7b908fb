package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.UserAttributeDefinitionAutoGen;

public class UserAttributeDefinition extends UserAttributeDefinitionAutoGen {}
