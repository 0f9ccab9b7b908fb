package com.alvilin.core.report;

public interface ReportAdhocDataProvider {
}
