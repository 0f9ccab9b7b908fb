package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.TimingIntervalAutoGen;

public class TimingInterval extends TimingIntervalAutoGen {}
