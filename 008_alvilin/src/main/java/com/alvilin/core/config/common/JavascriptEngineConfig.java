/*
 * Holds optimization levels for four script-running contexts and one boolean switch as a
 * serializable bean. Values are only stored and returned, with no checks or derived state, so any
 * rule on their range lives with the code that reads them.
 */
package com.alvilin.core.config.common;

import java.io.Serializable;

public class JavascriptEngineConfig implements Serializable {
    /**
     * Each level starts at -1 and keeps it until its setter is called; the setters store any int
     * as given.
     */
    private int sharedScopeOptimizationLevel = -1;
    private int scriptComponentOptimizationLevel = -1;
    private int coachOptimizationLevel = -1;
    private int defaultScriptCacheOptimizationLevel = -1;
    /**
     * This field has no initializer, so it stays false until setUseEmbededJscriptWithBuff(true) is
     * called.
     */
    private boolean useEmbededJscriptWithBuff;

   public boolean isUseEmbededJscriptWithBuff() {
		return useEmbededJscriptWithBuff;
	}

	public void setUseEmbededJscriptWithBuff(boolean useEmbededJscriptWithBuff) {
		this.useEmbededJscriptWithBuff = useEmbededJscriptWithBuff;
	}

	public int getSharedScopeOptimizationLevel() {
        return sharedScopeOptimizationLevel;
    }

    public void setSharedScopeOptimizationLevel(int sharedScopeOptimizationLevel) {
        this.sharedScopeOptimizationLevel = sharedScopeOptimizationLevel;
    }

    public int getScriptComponentOptimizationLevel() {
        return scriptComponentOptimizationLevel;
    }

    public void setScriptComponentOptimizationLevel(int scriptComponentOptimizationLevel) {
        this.scriptComponentOptimizationLevel = scriptComponentOptimizationLevel;
    }

    public int getCoachOptimizationLevel() {
        return coachOptimizationLevel;
    }

    public void setCoachOptimizationLevel(int coachOptimizationLevel) {
        this.coachOptimizationLevel = coachOptimizationLevel;
    }

    public int getDefaultScriptCacheOptimizationLevel() {
        return defaultScriptCacheOptimizationLevel;
    }

    public void setDefaultScriptCacheOptimizationLevel(int defaultScriptCacheOptimizationLevel) {
        this.defaultScriptCacheOptimizationLevel = defaultScriptCacheOptimizationLevel;
    }
}
