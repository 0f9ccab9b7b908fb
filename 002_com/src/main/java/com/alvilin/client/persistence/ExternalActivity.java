package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ExternalActivityAutoGen;
import com.alvilin.core.UniqueNameContext;

/**
 * An activity carried out outside of the process server, described by its input and output
 * parameters and custom properties.
 */
public class ExternalActivity extends ExternalActivityAutoGen implements UniqueNameContext {

    /** Adds the parameter to the inputs or the outputs, by its type. */
    public void addParameter(ExternalActivityParameter parameter) {
        // Any type other than TYPE_INPUT, including null, goes to the outputs.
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
        // The same rule as addParameter applies. A parameter's type must not change while it is
        // listed, or the wrong list is searched.
        if (ExternalActivityParameter.TYPE_INPUT.equals(parameter.getParameterType()))
            unlistInputParameter(parameter);
        else
            unlistOutputParameter(parameter);
    }

    public void removeExternalActivityParameter(ExternalActivityParameter parameter) {
        // Anything that is not TYPE_INPUT is treated as an output here as well.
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
        // As with unlist, listeners are only told; the activity itself holds nothing to remove.
        fireObjectRemoved(service);
    }

    /**
     * A parameter name must differ from the names of the other inputs and outputs, a custom
     * property name from the names of the other custom properties.
     */
    public boolean isUnique(String name, Object source, String propertyName) {
        // Entries are compared by identity, so the source never clashes with itself. name must not
        // be null.
        if (source instanceof ExternalActivityProperty) {
            for (ExternalActivityProperty property : getCustomProperties())
                if (property != source && name.equals(property.getName()))
                    return false;
            return true;
        }
        // Inputs and outputs share one namespace, so an input may not take an output's name.
        java.util.List<ExternalActivityParameter> parameters = new java.util.ArrayList<ExternalActivityParameter>(getInputParameters());
        parameters.addAll(getOutputParameters());
        for (ExternalActivityParameter parameter : parameters)
            if (parameter != source && name.equals(parameter.getName()))
                return false;
        return true;
    }
}
