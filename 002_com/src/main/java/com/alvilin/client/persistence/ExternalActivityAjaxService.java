/*
 * Ajax service object of an external activity; both constructors defer to the generated base, one
 * passing the parent.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ExternalActivityAjaxServiceAutoGen;

public class ExternalActivityAjaxService extends ExternalActivityAjaxServiceAutoGen
{
    public ExternalActivityAjaxService()
    {
    }

    public ExternalActivityAjaxService(ExternalActivity parent)
    {
        super(parent);
    }
}
