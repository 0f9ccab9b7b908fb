package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.SmartFolderAutoGen;

public class SmartFolder extends SmartFolderAutoGen {}
