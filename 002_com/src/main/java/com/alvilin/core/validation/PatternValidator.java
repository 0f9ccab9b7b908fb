package com.alvilin.core.validation;

public abstract class PatternValidator extends Validator {
}
