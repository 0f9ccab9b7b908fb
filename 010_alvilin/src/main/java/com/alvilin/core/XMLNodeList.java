/*
 * Holds a list of nodes for serialization. The list is copied into an ArrayList when it is not
 * Serializable or is a JDOM PartialList; any other list is kept as given.
 */
package com.alvilin.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable wrapper for a list of JDOM nodes.
 */
public class XMLNodeList implements Serializable
{
    static final long serialVersionUID = 5877756484728172345L;

    private List nodeList;

    public XMLNodeList()
    {
        this(null);
    }

    public XMLNodeList(List nodes)
    {
        setNodeList(nodes);
    }

    public List getNodeList()
    {
        return nodeList;
    }

    /**
     * Final because the constructor calls it. Null is stored as null. A list kept as given still
     * reflects later changes by the caller, while a copy is detached from its source.
     */
    public final void setNodeList(List nodeList)
    {
        if (nodeList == null)
        {
            this.nodeList = null;
        }
        else if (!(nodeList instanceof Serializable))
        {
            this.nodeList = new ArrayList(nodeList);
        }
        else if ("org.jdom.PartialList".equals(nodeList.getClass().getName()))
        {
            this.nodeList = new ArrayList(nodeList);
        }
        else
        {
            this.nodeList = nodeList;
        }
    }
}
