package com.alvilin.core.validation;

public class SelectionValidator extends Validator {
}
