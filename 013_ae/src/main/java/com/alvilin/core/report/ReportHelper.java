package com.alvilin.core.report;

public class ReportHelper {
}
