package com.alvilin.core.script.js;

public interface AlraNoJavaScript {
}
