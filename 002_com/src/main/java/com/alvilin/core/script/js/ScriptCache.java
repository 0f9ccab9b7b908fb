package com.alvilin.core.script.js;

public class ScriptCache<T> implements java.io.Serializable {
}
