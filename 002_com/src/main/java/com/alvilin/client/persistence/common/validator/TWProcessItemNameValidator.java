package com.alvilin.client.persistence.common.validator;

/**
 * Checks the name of an item of a service diagram: it must be given and no other item of the service
 * may have it.
 */
public class TWProcessItemNameValidator extends UniqueNamePropertyValidator {
}
