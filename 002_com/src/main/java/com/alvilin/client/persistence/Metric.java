package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.MetricAutoGen;

public class Metric extends MetricAutoGen {}
