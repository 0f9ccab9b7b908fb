package com.alvilin.core.script.js;

public class EmbededJScriptWithBuff extends EmbededJScript {
}
