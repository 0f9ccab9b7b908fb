package com.alvilin.core.script.js;

public class EmbededJScript extends AbstractEmbededJScript {
}
