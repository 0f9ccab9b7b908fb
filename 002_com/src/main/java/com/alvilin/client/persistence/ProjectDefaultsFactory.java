package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import java.util.List;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.AlraNoException;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.GUID;

public class ProjectDefaultsFactory extends AbstractLibraryPOFactory<POType.ProjectDefaults, ProjectDefaults> {

    private static final ProjectDefaultsFactory instance = new ProjectDefaultsFactory();

    public static ProjectDefaultsFactory getInstance() {
        return instance;
    }

    @Override
    protected POType.ProjectDefaults getPOType() {
        return POType.ProjectDefaults;
    }

    @Override
    public ProjectDefaults create() {
        return createProjectDefaults(true);
    }

    public ProjectDefaults createProjectDefaults() {
        return create();
    }

    /**
     * Passing false leaves the GUID unset for the caller to fill in.
     */
    public ProjectDefaults createProjectDefaults(boolean generateGuid) {
        ProjectDefaults po = new ProjectDefaults();
        if (generateGuid)
            po.setGuid(GUID.generateGUID());
        return po;
    }

    /**
     * A process app or toolkit has at most one set of project defaults.
     *
     * @return the project defaults of the context, or null if it has none
     * @throws AlraNoRuntimeException if the context has more than one
     */
    public ProjectDefaults find(VersioningContext context) throws AlraNoRuntimeException {
        List<ProjectDefaults> all;
        try {
            // The checked exception is wrapped so that find throws only AlraNoRuntimeException.
            all = findAll(context);
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        // More than one is treated as a broken state, not settled by picking one, because which
        // one to use could not be told.
        if (all.size() > 1)
            throw new AlraNoRuntimeException("Illegal state. Found " + all.size() + " ProjectDefaults objects, no more than one should exist.");
        // No project defaults gives null, not an exception.
        return all.isEmpty() ? null : all.get(0);
    }
}
