package com.alvilin.server.core.pse;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.utility.db.DatabaseType;

import java.util.List;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * What the process search engine needs from the server it runs in.
 */
public interface ProcessSearchEngineContext {

    /**
     * The kind of database the searches run against.
     */
    DatabaseType getDatabaseType();

    /**
     * The JDBC template over the process server's data source.
     */
    SimpleJdbcTemplate getJdbcTemplate() throws AlraNoException;

    /**
     * The reference that a runtime reference row stands for.
     */
    Reference<?> getReferenceForRTReferenceId(ID<POType.RTReference> rtReferenceId) throws AlraNoException;

    /**
     * Whether the current user holds all the permissions a search asks for.
     */
    boolean checkPermissions(List<ProcessSearchPermission> permissions) throws AlraNoException;
}
