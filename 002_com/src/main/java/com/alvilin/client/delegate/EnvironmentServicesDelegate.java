/*
 * Declares the client-side contract for environment services: the server environment type and
 * capability, reading and writing environment variable values by name or by reference within a
 * VersioningContext, looking variables up by name, in a toolkit or as children, and listing admin
 * variables. The DelegateBean annotation binds the interface to a JNDI constant and a remote
 * interface name. Each operation declares AlraNoException.
 */
package com.alvilin.client.delegate;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.AdminEnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.List;
import java.util.Set;

@DelegateBean(jndiConstant = "EJB_ENVIRONMENT_SERVICES", remoteInterfaceName = "com.alvilin.server.ejb.environment.EnvironmentServices")
public interface EnvironmentServicesDelegate extends AbstractDelegate {

    EnvironmentType getServerEnvironment() throws AlraNoException;

    String getNamedValue(VersioningContext context, String name) throws AlraNoException;

    String getVariableValue(VersioningContext context, EnvironmentVariable variable) throws AlraNoException;

    /**
     * This overload takes a Reference instead of a loaded EnvironmentVariable, which matches
     * setValue, since setValue also works by reference.
     */
    String getVariableValue(VersioningContext context, Reference<POType.EnvironmentVariable> variableRef) throws AlraNoException;

    void setNamedValue(VersioningContext context, String name, String value) throws AlraNoException;

    void setValue(VersioningContext context, Reference<POType.EnvironmentVariable> variableRef, String value) throws AlraNoException;

    /**
     * Returns both the reference and the resolved variable as a Pair, so a caller can keep the
     * reference for a later setValue or getVariableValue.
     */
    Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> lookupVariable(VersioningContext context, String name) throws
            AlraNoException;

    EnvironmentVariable lookupVariableInContext(VersioningContext context, String name) throws AlraNoException;

    /**
     * Returns the same Pair shape as lookupVariable, but the name is resolved within the given
     * toolkit.
     */
    Pair<Reference<POType.EnvironmentVariable>, EnvironmentVariable> lookupVariableInToolkit(VersioningContext context,
                                                                                                          String toolkit,
                                                                                                          String name) throws
            AlraNoException;

    Set<EnvironmentVariable> lookupChildrenInContext(VersioningContext context, String name) throws AlraNoException;

    EnvironmentVariable getParent(VersioningContext context, EnvironmentVariable variable) throws AlraNoException;

    List<AdminEnvironmentVariable> getAdminEnvironmentVariables(VersioningContext context) throws AlraNoException;

    List<AdminEnvironmentVariable> getAdminServerVariables(VersioningContext context) throws AlraNoException;

    boolean isRepository() throws AlraNoException;

    /**
     * Takes only a BasicType, while getServerEnvironment returns the full EnvironmentType.
     */
    void setEnvironment(EnvironmentType.BasicType type) throws AlraNoException;

    EnvironmentType.Capability getCapability() throws AlraNoException;
}
