package com.alvilin.core.script.js;

public class ReverseParseEmbededJScript {
}
