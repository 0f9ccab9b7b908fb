/*
 * Presents a pool's private variables as a variable collection: getChildren asks the pool each
 * time, and getParent returns the adapter object passed to the constructor.
 */
package com.alvilin.client.ae.forms.bpd.model;

import com.alvilin.bpd.model.runtime.BPDPool;

import java.util.List;

public class BPDPrivateVariables extends AbstractBPDVariableCollection
{

    BPDPool pool;

    Object parent;

    public BPDPrivateVariables(BPDPool pool, Object adapter)
    {
        this.pool = pool;
        parent = adapter;
    }

    public List getChildren()
    {
        return pool.getPrivateVariables();
    }

    public BPDPool getPool()
    {
        return pool;
    }

    public Object getParent()
    {
        return parent;
    }
}
