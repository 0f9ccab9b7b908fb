/*
 * Contract for a child list tied to one pool and a parent object.
 */
package com.alvilin.client.ae.forms.bpd.model;

import com.alvilin.bpd.model.runtime.BPDPool;

import java.util.List;

public interface BPDVariableCollection
{
    public List getChildren();

    public Object getParent();

    public BPDPool getPool();
}
