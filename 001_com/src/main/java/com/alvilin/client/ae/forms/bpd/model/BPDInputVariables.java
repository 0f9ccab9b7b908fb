package com.alvilin.client.ae.forms.bpd.model;

import com.alvilin.bpd.model.runtime.BPDPool;

import java.util.List;

/**
 * Exposes the pool's input parameters as the children of a tree node whose parent is the given
 * adapter object.
 */
public class BPDInputVariables extends AbstractBPDVariableCollection
{
    BPDPool pool;

    Object adapter;

    public BPDInputVariables(BPDPool pool, Object adapter)
    {
        this.pool = pool;
        this.adapter = adapter;
    }

    /**
     * Returns whatever the pool gives for its input parameters; this collection keeps no list of
     * its own.
     */
    public List getChildren()
    {
        return pool.getInputParameters();
    }

    public BPDPool getPool()
    {
        return pool;
    }

    public Object getParent()
    {
        return adapter;
    }
}
