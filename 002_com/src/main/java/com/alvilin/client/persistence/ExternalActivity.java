package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ExternalActivityAutoGen;

/**
 * An activity carried out outside of the process server, described by its input and output
 * parameters and custom properties.
 */
public class ExternalActivity extends ExternalActivityAutoGen {

    /** Adds the parameter to the inputs or the outputs, by its type. */
    public void addParameter(ExternalActivityParameter parameter) {
        if (ExternalActivityParameter.TYPE_INPUT.equals(parameter.getParameterType()))
            addInputParameter(parameter);
        else
            addOutputParameter(parameter);
    }

    /** Removes the parameter from the inputs or the outputs, by its type, so that the removal is saved. */
    public void removeParameter(ExternalActivityParameter parameter) {
        removeExternalActivityParameter(parameter);
    }

    public void unlistExternalActivityParameter(ExternalActivityParameter parameter) {
        if (ExternalActivityParameter.TYPE_INPUT.equals(parameter.getParameterType()))
            unlistInputParameter(parameter);
        else
            unlistOutputParameter(parameter);
    }

    public void removeExternalActivityParameter(ExternalActivityParameter parameter) {
        if (ExternalActivityParameter.TYPE_INPUT.equals(parameter.getParameterType()))
            removeInputParameter(parameter);
        else
            removeOutputParameter(parameter);
    }

    public void unlistExternalActivityProperty(ExternalActivityProperty property) {
        unlistCustomProperty(property);
    }

    public void removeExternalActivityProperty(ExternalActivityProperty property) {
        removeCustomProperty(property);
    }

    /**
     * The activity keeps no list of its Ajax services (each is saved on its own); listeners are told
     * that the service is gone.
     */
    public void unlistExternalActivityAjaxService(ExternalActivityAjaxService service) {
        fireObjectRemoved(service);
    }

    public void removeExternalActivityAjaxService(ExternalActivityAjaxService service) {
        fireObjectRemoved(service);
    }
}
