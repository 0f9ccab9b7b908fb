package com.alvilin.core.validation;

public class ValidatorException extends com.alvilin.core.AlraNoException {
}
