package com.alvilin.core.script;

public class JavaScriptContextFactory {
}
