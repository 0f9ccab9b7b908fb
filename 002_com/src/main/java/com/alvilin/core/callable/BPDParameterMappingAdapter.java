package com.alvilin.core.callable;

public class BPDParameterMappingAdapter {
}
