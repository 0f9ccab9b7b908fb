package com.alvilin.core.config.common;

import java.io.Serializable;

/**
 * A service component: its name, the factory of its editor parts and named parameter values.
 */
public class ProcessItemComponentConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private ProcessItemComponentAEFactoryConfig aeUiFactory;
    /**
     * Null when no parameters are configured. getParameterValue treats that as having none.
     */
    private ProcessItemComponentParameterConfig[] parameter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ProcessItemComponentAEFactoryConfig getAeUiFactory() {
        return aeUiFactory;
    }

    public void setAeUiFactory(ProcessItemComponentAEFactoryConfig aeUiFactory) {
        this.aeUiFactory = aeUiFactory;
    }

    public ProcessItemComponentParameterConfig[] getParameter() {
        return parameter;
    }

    public void setParameter(ProcessItemComponentParameterConfig[] parameter) {
        this.parameter = parameter;
    }

    /**
     * The value of the named parameter, or null when the component has no such parameter.
     */
    public String getParameterValue(String parameterName) {
        // Parameters with a null name are skipped, and a null parameterName matches nothing. Among
        // duplicate names the first one listed wins.
        if (parameter != null) {
            for (ProcessItemComponentParameterConfig p : parameter) {
                if (p.getName() != null && p.getName().equals(parameterName)) {
                    // The value may itself be null, and callers cannot tell that apart from a
                    // missing parameter.
                    return p.getValue();
                }
            }
        }
        return null;
    }

    /** factory of the component's persistent objects */
    private ProcessItemComponentPersistenceFactoryConfig persistenceFactory;

    public ProcessItemComponentPersistenceFactoryConfig getPersistenceFactory() {
        return persistenceFactory;
    }

    public void setPersistenceFactory(ProcessItemComponentPersistenceFactoryConfig persistenceFactory) {
        this.persistenceFactory = persistenceFactory;
    }
}
