/*
 * Declares the remote operations for reading and writing environment variable values, resolving
 * variables by name within a versioning context, a toolkit or a parent chain, listing admin and
 * server variables, and reporting or setting the server's environment type. Most methods take a
 * VersioningContext that scopes the lookup or update. Variables can be addressed by name, by a
 * Reference or by the EnvironmentVariable object itself.
 */
package com.alvilin.server.ejb.environment;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.AdminEnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

import javax.ejb.EJBObject;

/**
 * Remote EJB view of environment variables. Every method may throw RemoteException, so callers
 * must handle transport failure as well as AlraNoException.
 */
public interface EnvironmentServices extends EJBObject {
    /**
     * Takes no versioning context, so it reports the environment type of the server rather than of
     * a versioned scope.
     */
    EnvironmentType getServerEnvironment()
            throws RemoteException, AlraNoException, AlraNoException;

    String getNamedValue(VersioningContext versioningContext, String name)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Addresses the variable by the object itself, while the overload below takes a Reference to
     * it.
     */
    String getVariableValue(VersioningContext versioningContext, EnvironmentVariable variable)
            throws RemoteException, AlraNoException, AlraNoException;

    String getVariableValue(VersioningContext versioningContext, Reference<POType.EnvironmentVariable> ref)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Writes by variable name, whereas setValue below writes through a Reference.
     */
    void setNamedValue(VersioningContext versioningContext, String name, String value)
            throws RemoteException, AlraNoException, AlraNoException;

    void setValue(VersioningContext versioningContext, Reference<POType.EnvironmentVariable> ref, String value)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Returns the Reference together with the variable, so a caller can pass the reference to
     * setValue or getVariableValue without a second lookup.
     */
    Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> lookupVariable(VersioningContext versioningContext, String name)
            throws RemoteException, AlraNoException, AlraNoException;

    EnvironmentVariable lookupVariableInContext(VersioningContext versioningContext, String name)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * The toolkit is given as a plain string ID rather than a typed ID.
     */
    Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> lookupVariableInToolkit(VersioningContext versioningContext, String tookitId, String name)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Returns a Set, so callers get no ordering of the children.
     */
    Set<EnvironmentVariable> lookupChildrenInContext(VersioningContext versioningContext, String name)
            throws RemoteException, AlraNoException, AlraNoException;

    EnvironmentVariable getParent(VersioningContext versioningContext, EnvironmentVariable variable)
            throws RemoteException, AlraNoException, AlraNoException;

    List<AdminEnvironmentVariable> getAdminEnvironmentVariables(VersioningContext versioningContext)
            throws RemoteException, AlraNoException, AlraNoException;

    List<AdminEnvironmentVariable> getAdminServerVariables(VersioningContext versioningContext)
            throws RemoteException, AlraNoException, AlraNoException;

    boolean isRepository()
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Takes only a BasicType, while getServerEnvironment returns the full EnvironmentType.
     */
    public void setEnvironment(EnvironmentType.BasicType type)
            throws RemoteException, AlraNoException, AlraNoException;

    public EnvironmentType.Capability getCapability()
            throws RemoteException, AlraNoException, AlraNoException;
}
