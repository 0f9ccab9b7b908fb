package com.alvilin.core.xml.schema.xs.scd;

public abstract class Step {
}
