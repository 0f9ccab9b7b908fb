package com.alvilin.core.util;

public class DisabledLoggers {
}
