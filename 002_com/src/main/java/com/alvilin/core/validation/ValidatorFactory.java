package com.alvilin.core.validation;

public class ValidatorFactory {
}
