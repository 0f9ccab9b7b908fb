/*
 * Serializable holder for one BPMN export flag, set through the constructor or setter and reported
 * by toString.
 */
package com.alvilin.expimp;

import java.io.Serializable;

public class BPMNExportOptions implements Serializable
{
    private static final long serialVersionUID = -3055910869977121440L ;
    
    /**
     * The only constructor always overwrites this default.
     */
    private boolean useJAXB = false;

    public BPMNExportOptions(boolean useJAXB_)
    {
        super();
        this.useJAXB = useJAXB_;
    }

    public boolean isUseJAXB()
    {
        return this.useJAXB;
    }

    public void setUseJAXB(boolean useJAXB_)
    {
        this.useJAXB = useJAXB_;
    }

    @Override
    public String toString()
    {
        
        return "BPMNImportOptions[useJAXB = " + this.useJAXB + "]"; 
    }
}
