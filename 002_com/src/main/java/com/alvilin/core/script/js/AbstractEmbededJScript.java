package com.alvilin.core.script.js;

public abstract class AbstractEmbededJScript {
}
