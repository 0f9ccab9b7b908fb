/*
 * Hands a project id to AbstractFindByIdFilter, whose type argument is the wildcard ID<?>. Only
 * this constructor's ID<POType.Project> parameter limits callers to project ids.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Selects by the id of a project.
 */
public class FindByProjectIdFilter extends AbstractFindByIdFilter<ID<?>> {

    private static final long serialVersionUID = 1L;

    public FindByProjectIdFilter(ID<POType.Project> projectId) {
        super(projectId);
    }
}
