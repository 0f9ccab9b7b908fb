package com.alvilin.simulation;

import java.util.Set;

/**
 * A connection between two flow objects that tokens travel along.
 */
public interface Flow {
    public void placeToken(Token token);

    public void removeToken(Token token);

    public boolean isDefault();

    /** the share of tokens (0-100) a deciding gateway sends along this flow */
    public int getPercentage();

    /**
     * Whether a token of the instance can ever come along this flow, not passing the excluded flows.
     */
    public boolean canTokenEverFlow(ProcessInstance instance, Set excludedFlows);
}
