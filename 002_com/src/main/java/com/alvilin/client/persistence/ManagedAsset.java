package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ManagedAssetAutoGen;

public class ManagedAsset extends ManagedAssetAutoGen {}
