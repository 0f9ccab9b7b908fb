package com.alvilin.client.ae.analyzer.heatmap.extensions;

/**
 * Interface that describes the launcher used to execute a recommendations action
 */
public interface IRecommendationLauncher {

    /**
     * @param object - object that has been drilled down to
     */
    public void run(Object object);
    
}
