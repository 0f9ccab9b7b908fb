package com.alvilin.core.script.js;

import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.JavascriptEngineConfig;

/**
 * Makes the embedded script variant the configuration asks for: with a Java StringBuffer when the
 * script engine setting useEmbededJscriptWithBuff is on, else the plain one.
 */
public final class EmbededJScriptFactory {

    private EmbededJScriptFactory() {
    }

    public static EmbededJScript getEmbededJScript(String source) {
        JavascriptEngineConfig engine = TWConfiguration.getInstance().getCommon().getJavascriptEngine();
        // If the configuration has no script engine section, the plain variant is used. The
        // setting is read on each call, so a change affects only scripts created afterwards.
        if (engine != null && engine.isUseEmbededJscriptWithBuff()) {
            return new EmbededJScriptWithBuff(source);
        }
        return new EmbededJScript(source);
    }
}
