package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.SnapshotAutoGen;

public class Snapshot extends SnapshotAutoGen {}
