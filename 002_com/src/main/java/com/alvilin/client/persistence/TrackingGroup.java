package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.TrackingGroupAutoGen;

public class TrackingGroup extends TrackingGroupAutoGen {}
