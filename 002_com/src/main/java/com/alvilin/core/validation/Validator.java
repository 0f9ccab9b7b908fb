package com.alvilin.core.validation;

public abstract class Validator implements java.io.Serializable {
}
