package com.alvilin.bpd.model.impl.validators;

public class BPDLaneNameValidator {
}
