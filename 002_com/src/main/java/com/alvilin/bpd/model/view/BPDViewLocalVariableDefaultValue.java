package com.alvilin.bpd.model.view;

public class BPDViewLocalVariableDefaultValue {
}
