package com.alvilin.client.persistence.common.validator;

/**
 * Checks the name of an object of a report (a page, a data source, ...): it must be given and no other
 * object of the report may have it.
 */
public class ReportObjectNameValidator extends UniqueNamePropertyValidator {
}
