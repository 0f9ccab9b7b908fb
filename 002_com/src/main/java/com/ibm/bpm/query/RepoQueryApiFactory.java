/*
 * Eager singleton whose getQueryApi returns a new RepoQueryApiImpl on each call, so callers never
 * share one.
 */
package com.ibm.bpm.query;

public class RepoQueryApiFactory {
    
    private static RepoQueryApiFactory INSTANCE = new RepoQueryApiFactory();
    
    private RepoQueryApiFactory() {        
    }
    
    public static RepoQueryApiFactory getInstance(){
        return INSTANCE;
    }
    
    public RepoQueryApi getQueryApi(){
        return new RepoQueryApiImpl();
    }

}
