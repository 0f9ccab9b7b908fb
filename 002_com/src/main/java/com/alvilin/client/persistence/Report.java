package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ReportAutoGen;

public class Report extends ReportAutoGen {}
