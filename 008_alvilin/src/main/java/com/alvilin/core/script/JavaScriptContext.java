package com.alvilin.core.script;

public class JavaScriptContext extends org.mozilla.javascript.Context {
}
