package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.SnapshotWithDependentProjectsTO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.server.ejb.repositoryservices.RepositoryServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.List;

import org.omg.CORBA.portable.ObjectImpl;

// Delegate for the repository services: each call is routed either over HTTP tunnelling,
// into the core, through WebSphere, or directly to the EJB stub.
public class RepositoryServicesDelegateDefault implements
        RepositoryServicesDelegate {
	
	/**
	 * Used by the tunnelling and WebSphere routes; never assigned in the code shown here, so it
	 * must be set before those routes run.
	 */
	private ServiceLocator locator;
	
	/**
	 * When true, an in-core caller skips the core registry and takes the WebSphere or plain EJB
	 * route; it has no effect on tunnelling.
	 */
	private boolean forceEjbCall;
	
    /**
     * Registers a server through whichever route the environment selects; every route passes all
     * 14 arguments in the same order.
     */
    public Server registerServer(final ID<POType.Server> serverId,
            final String name, final String description, 
            final String type, final String address, final String port,
            final String providerURL, final String designatedUser, 
            final String designatedPassword, final boolean offline, final boolean available,
            final String processCenterInstallGroup, final String capabilitySet, final String serverVersion) throws BusinessDelegateException, AlraNoException {
        try {
            // Routing is checked in a fixed order: HTTP tunnelling first, then in-core, then
            // WebSphere, then a plain EJB stub. Tunnelling wins even inside the core and even when
            // forceEjbCall is set.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object paramObjects[] = { serverId, name, description,
                        type, address, port, providerURL, designatedUser,
                        designatedPassword, offline,available,processCenterInstallGroup,capabilitySet,serverVersion};
                // The type names must match the parameter list of registerServer one for one in
                // count, order and spelling (14 entries here, the two flags as "boolean"), since
                // the remote side resolves the overload by these names; a mismatch makes the call
                // fail rather than convert.
                String parameterTypes[] = {
                        "com.alvilin.client.persistence.common.ID",
                        "java.lang.String", "java.lang.String",
                        "java.lang.String", "java.lang.String",
                        "java.lang.String", "java.lang.String",
                        "java.lang.String", "java.lang.String", "boolean","boolean","java.lang.String","java.lang.String","java.lang.String" };
                Object objVal = EJBProxyRestHelper
                        .callEJB(
                                locator,
                                "com.alvilin.client.delegate.RepositoryServicesDelegate",
                                "registerServer", parameterTypes, paramObjects);
                Server resultVal = (Server) objVal;
                return resultVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                // Inside the core the call goes straight to the registered core object, with no
                // serialization and no stub, unless forceEjbCall asks for the EJB route.
                RepositoryServicesDelegate delegate = (RepositoryServicesDelegate) Registry
                        .getInstance().getEjbCore("RepositoryServicesCore",
                                RepositoryServicesDelegate.class);
                return delegate.registerServer(serverId, name, description, type, address, port, providerURL, designatedUser, designatedPassword, offline, available, processCenterInstallGroup, capabilitySet, serverVersion);                
            } else if (ApplicationServerPlatform.WEBSPHERE61
                .equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // On WebSphere the stub call runs inside doAsCurrentSubjectContextSensitive so
                // that it is made under the caller's current security subject; the logic inside is
                // the same as the plain EJB branch.
                return (Server)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                                // Each method has its own fixed genericCall id: registerServer 35,
                                // shutdownServer 36, getToolkitSnapshots 37,
                                // exportWithDependencies 38, the two importUploadedFile overloads
                                // 39 and 40, importPackage 41. The id here must equal the literal
                                // used in the plain EJB branch of the same method, or the server
                                // runs a different operation on these bytes.
                                int methodId = 35 ;
                                RepositoryServices stub = getStub();
                                // The generic byte-array path is used only when the stub is a
                                // CORBA ObjectImpl whose target is not in this JVM; a local or
                                // non-CORBA stub always gets the typed call, so no serialization
                                // cost is paid in-process.
                                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                                    Object[] paramObjects = { serverId, name,
                                            description, type, address, port,
                                            providerURL, designatedUser,
                                            designatedPassword, offline, available,
                                            processCenterInstallGroup, capabilitySet, serverVersion};
                                    Object[] paramsBytes = null;
                                    try {
                                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    } catch (Exception ser) {                                        
                                        // If the parameters cannot be serialized, the call falls
                                        // back to the typed remote method with the same arguments,
                                        // so a serialization failure never reaches the caller as
                                        // an error by itself.
                                        return  stub.registerServer(serverId, name, description,
                                                type, address, port, providerURL, designatedUser,
                                                designatedPassword, offline, available, processCenterInstallGroup, capabilitySet, serverVersion);
                                        
                                    }
                                    // The result comes back as bytes and is turned into an object
                                    // by deserializeReturn; the outer cast to Server fails with
                                    // ClassCastException if the server sends back another type,
                                    // and that exception is then wrapped as a
                                    // BusinessDelegateException.
                                    Object[] retValBytes = stub.genericCall(methodId, paramsBytes);
                                    return SerializationUtils.deserializeReturn(retValBytes);
                                } else {
                                    return stub.registerServer(serverId, name,
                                            description, type, address, port,
                                            providerURL, designatedUser,
                                            designatedPassword, offline, available,
                                            processCenterInstallGroup, capabilitySet,serverVersion);
                                }
                            }
            
                        });
                
            } else {
                // Plain EJB branch: same local/remote split and same method id as the WebSphere
                // branch, but run without a subject wrapper.
                RepositoryServices stub = getStub();
                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                    Object[] paramObjects = { serverId, name,
                            description, type, address, port,
                            providerURL, designatedUser,
                            designatedPassword, offline, available,
                            processCenterInstallGroup, capabilitySet, serverVersion};
                    Object[] paramsBytes = null;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ser) {                                        
                        return  stub.registerServer(serverId, name, description,
                                type, address, port, providerURL, designatedUser,
                                designatedPassword, offline, available, processCenterInstallGroup, capabilitySet, serverVersion);
                        
                    }
                    Object[] retValBytesEjb = stub.genericCall(35, paramsBytes);
                    return (Server) SerializationUtils.deserializeReturn(retValBytesEjb);
                } else {
                    return  stub.registerServer(serverId, name, description,
                            type, address, port, providerURL, designatedUser,
                            designatedPassword, offline, available, processCenterInstallGroup, capabilitySet, serverVersion);                
                }
            }
        } catch (Exception e) {
            // Every failure from any route, checked or unchecked, leaves as a
            // BusinessDelegateException built by asBusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }        
    }


    /**
     * Shuts down the server with the given id; method id 36 on the generic path.
     */
    public Server shutdownServer(final ID<POType.Server> serverId)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object paramObjects[] = { serverId};
                String parameterTypes[] = {"com.alvilin.client.persistence.common.ID"};
                Object objVal = EJBProxyRestHelper
                        .callEJB(
                                locator,
                                "com.alvilin.client.delegate.RepositoryServicesDelegate",
                                "shutdownServer", parameterTypes, paramObjects);
                Server resultVal = (Server) objVal;
                return resultVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                RepositoryServicesDelegate delegate = (RepositoryServicesDelegate) Registry
                        .getInstance().getEjbCore("RepositoryServicesCore",
                                RepositoryServicesDelegate.class);
                return delegate.shutdownServer(serverId);                
            } else if (ApplicationServerPlatform.WEBSPHERE61
                .equals(ApplicationServerPlatform.valueOfFromProperty())){
                return (Server)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        // Must stay equal to the 36 passed to genericCall in the plain EJB branch
                        // below.
                        int methodId = 36 ;
                        RepositoryServices stub = getStub();
                        if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                            Object[] paramObjects = { serverId};
                            Object[] paramsBytes = null;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ser) {                                        
                                return  stub.shutdownServer(serverId);
                                
                            }
                            Object[] retValBytes = stub.genericCall(methodId, paramsBytes);
                            
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else {
                            return stub.shutdownServer(serverId);
                        }
                    }
    
                });
                
            } else {
                RepositoryServices stub = getStub();                
                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                    Object[] paramObjects = { serverId};
                    Object[] paramsBytes = null;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ser) {                                        
                        return  stub.shutdownServer(serverId);
                        
                    }
                    Object[] retValBytesEjb = stub.genericCall(36, paramsBytes);
                    return (Server) SerializationUtils.deserializeReturn(retValBytesEjb);
                } else {
                    return  stub.shutdownServer(serverId);                
                }


            }
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }        
        
    }


    /**
     * Returns the toolkit snapshots of a branch; the two flags are boxed for tunnelling and
     * generic calls and passed as primitives on typed calls.
     */
    public List<SnapshotWithDependentProjectsTO> getToolkitSnapshots(
            final ID<POType.Branch> branchId,
            final boolean archived,final boolean getHistoricalDenpendenciesAsWell) throws BusinessDelegateException, AlraNoException {

        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object paramObjects[] = { branchId, Boolean.valueOf(archived), Boolean.valueOf(getHistoricalDenpendenciesAsWell)};
                // Three entries: the ID and two primitive "boolean" names, matching the boxed
                // Boolean values in paramObjects.
                String parameterTypes[] = {
                        "com.alvilin.client.persistence.common.ID",
                        "boolean", "boolean"};
                Object objVal = EJBProxyRestHelper
                        .callEJB(
                                locator,
                                "com.alvilin.client.delegate.RepositoryServicesDelegate",
                                "getToolkitSnapshots", parameterTypes,
                                paramObjects);
                // The tunnelled result is cast without checking element types; a wrong element
                // type only shows when an element is read.
                @SuppressWarnings("unchecked")
                List<SnapshotWithDependentProjectsTO> resultVal = (List<SnapshotWithDependentProjectsTO>) objVal;
                return resultVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                RepositoryServicesDelegate delegate = (RepositoryServicesDelegate) Registry
                        .getInstance().getEjbCore("RepositoryServicesCore",
                                RepositoryServicesDelegate.class);
                return delegate.getToolkitSnapshots(branchId, archived, getHistoricalDenpendenciesAsWell);                
            } else if (ApplicationServerPlatform.WEBSPHERE61
                .equals(ApplicationServerPlatform.valueOfFromProperty())){
                
                @SuppressWarnings("unchecked")
                List<SnapshotWithDependentProjectsTO> toReturn = (List<SnapshotWithDependentProjectsTO>)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                                int methodId = 37 ;
                                RepositoryServices stub = getStub();
                                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                                    Object[] paramObjects = { branchId, Boolean.valueOf(archived), Boolean.valueOf(getHistoricalDenpendenciesAsWell)};
                                    Object[] paramsBytes = null;
                                    try {
                                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    } catch (Exception ser) {                                        
                                        return  stub.getToolkitSnapshots(branchId, archived, getHistoricalDenpendenciesAsWell);
                                        
                                    }
                                    Object[] retValBytes = stub.genericCall(methodId, paramsBytes);
                                    return SerializationUtils.deserializeReturn(retValBytes);
                                } else {
                                    return stub.getToolkitSnapshots(branchId, archived, getHistoricalDenpendenciesAsWell);
                                }
                            }
            
                        });
                return toReturn;
            } else {
                RepositoryServices stub = getStub();
                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                    Object[] paramObjects = { branchId, Boolean.valueOf(archived), Boolean.valueOf(getHistoricalDenpendenciesAsWell)};
                    Object[] paramsBytes = null;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ser) {                                        
                        return  stub.getToolkitSnapshots(branchId, archived, getHistoricalDenpendenciesAsWell);
                        
                    }
                    Object[] retValBytesEjb = stub.genericCall(37, paramsBytes);
                    // Unchecked cast as in the tunnelled branch; the element types are not
                    // verified here.
                    return (List<SnapshotWithDependentProjectsTO>) SerializationUtils.deserializeReturn(retValBytesEjb);
                } else {
                    return  stub.getToolkitSnapshots(branchId, archived, getHistoricalDenpendenciesAsWell);                
                }
            }            
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
                
    }


    /**
     * Exports the content named by the versioning context together with its dependencies; method
     * id 38.
     */
    public ExportImportPackage exportWithDependencies(final VersioningContext context)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object paramObjects[] = { context};
                String parameterTypes[] = {"com.alvilin.client.persistence.common.versioning.VersioningContext"};
                Object objVal = EJBProxyRestHelper
                        .callEJB(
                                locator,
                                "com.alvilin.client.delegate.RepositoryServicesDelegate",
                                "exportWithDependencies", parameterTypes, paramObjects);
                ExportImportPackage resultVal = (ExportImportPackage) objVal;
                return resultVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                RepositoryServicesDelegate delegate = (RepositoryServicesDelegate) Registry
                        .getInstance().getEjbCore("RepositoryServicesCore",
                                RepositoryServicesDelegate.class);
                return delegate.exportWithDependencies(context);                
            } else if (ApplicationServerPlatform.WEBSPHERE61
                .equals(ApplicationServerPlatform.valueOfFromProperty())){
                return (ExportImportPackage)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        int methodId = 38 ;
                        RepositoryServices stub = getStub();
                        if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                            Object[] paramObjects = { context};
                            Object[] paramsBytes = null;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            } catch (Exception ser) {                                        
                                return  stub.exportWithDependencies(context);
                                
                            }
                            Object[] retValBytes = stub.genericCall(methodId, paramsBytes);
                            return SerializationUtils.deserializeReturn(retValBytes);
                        } else {
                            return stub.exportWithDependencies(context);
                        }
                    }
    
                });
            } else {
                RepositoryServices stub = getStub();
                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                    Object[] paramObjects = { context};
                    Object[] paramsBytes = null;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ser) {                                        
                        return  stub.exportWithDependencies(context);
                        
                    }
                    Object[] retValBytesEjb = stub.genericCall(38, paramsBytes);
                    return (ExportImportPackage) SerializationUtils.deserializeReturn(retValBytesEjb);
                } else {
                    return  stub.exportWithDependencies(context);                
                }
            }            
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }                

    }


    /**
     * Imports a file already on the server by path; method id 39. The overload below with track
     * name and description uses 40, so the two must not be swapped.
     */
    public VersioningContext importUploadedFile(final String filePathOnServer)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object paramObjects[] = { filePathOnServer};
                String parameterTypes[] = { "java.lang.String"};
                Object objVal = EJBProxyRestHelper
                        .callEJB(
                                locator,
                                "com.alvilin.client.delegate.RepositoryServicesDelegate",
                                "importUploadedFile", parameterTypes,
                                paramObjects);
                VersioningContext resultVal = (VersioningContext) objVal;
                return resultVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                RepositoryServicesDelegate delegate = (RepositoryServicesDelegate) Registry
                        .getInstance().getEjbCore("RepositoryServicesCore",
                                RepositoryServicesDelegate.class);
                return delegate.importUploadedFile(filePathOnServer);                
            } else if (ApplicationServerPlatform.WEBSPHERE61
                .equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (VersioningContext)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                                int methodId = 39 ;
                                RepositoryServices stub = getStub();
                                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                                    Object[] paramObjects = { filePathOnServer};
                                    Object[] paramsBytes = null;
                                    try {
                                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    } catch (Exception ser) {                                        
                                        return  stub.importUploadedFile(filePathOnServer);
                                        
                                    }
                                    Object[] retValBytes = stub.genericCall(methodId, paramsBytes);
                                    return SerializationUtils.deserializeReturn(retValBytes);
                                } else {
                                    return stub.importUploadedFile(filePathOnServer);
                                }
                            }
            
                        });
                
            } else {
                RepositoryServices stub = getStub();
                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                    Object[] paramObjects = { filePathOnServer};
                    Object[] paramsBytes = null;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ser) {                                        
                        return  stub.importUploadedFile(filePathOnServer);
                        
                    }
                    Object[] retValBytesEjb = stub.genericCall(39, paramsBytes);
                    return (VersioningContext) SerializationUtils.deserializeReturn(retValBytesEjb);
                } else {
                    return  stub.importUploadedFile(filePathOnServer);                
                }
            }            
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }


    /**
     * Overload with a new track name and description; the three strings keep this order on every
     * route, and the id is 40.
     */
    public VersioningContext importUploadedFile(final String filePathOnServer,final String newTrackName,
            final String newTrackDesc)
            throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object paramObjects[] = { filePathOnServer,newTrackName,newTrackDesc};
                // Three "java.lang.String" entries select this overload over the one-argument one
                // on the remote side.
                String parameterTypes[] = { "java.lang.String", "java.lang.String", "java.lang.String" };
                Object objVal = EJBProxyRestHelper
                        .callEJB(
                                locator,
                                "com.alvilin.client.delegate.RepositoryServicesDelegate",
                                "importUploadedFile", parameterTypes,
                                paramObjects);
                VersioningContext resultVal = (VersioningContext) objVal;
                return resultVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                RepositoryServicesDelegate delegate = (RepositoryServicesDelegate) Registry
                        .getInstance().getEjbCore("RepositoryServicesCore",
                                RepositoryServicesDelegate.class);
                return delegate.importUploadedFile(filePathOnServer,newTrackName,newTrackDesc);                
            } else if (ApplicationServerPlatform.WEBSPHERE61
                .equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (VersioningContext)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                                int methodId = 40 ;
                                RepositoryServices stub = getStub();
                                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                                    Object[] paramObjects = { filePathOnServer,newTrackName,newTrackDesc};
                                    Object[] paramsBytes = null;
                                    try {
                                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    } catch (Exception ser) {                                        
                                        return  stub.importUploadedFile(filePathOnServer,newTrackName,newTrackDesc);
                                        
                                    }
                                    Object[] retValBytes = stub.genericCall(methodId, paramsBytes);
                                    return SerializationUtils.deserializeReturn(retValBytes);
                                } else {
                                    return stub.importUploadedFile(filePathOnServer,newTrackName,newTrackDesc);
                                }
                            }
            
                        });
                
            } else {
                RepositoryServices stub = getStub();
                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                    Object[] paramObjects = { filePathOnServer,newTrackName,newTrackDesc};
                    Object[] paramsBytes = null;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ser) {                                        
                        return  stub.importUploadedFile(filePathOnServer,newTrackName,newTrackDesc);
                        
                    }
                    Object[] retValBytesEjb = stub.genericCall(40, paramsBytes);
                    return (VersioningContext) SerializationUtils.deserializeReturn(retValBytesEjb);
                } else {
                    return  stub.importUploadedFile(filePathOnServer,newTrackName,newTrackDesc);                
                }
            }            
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }



    /**
     * Imports a package archive; assignNewIds is boxed for tunnelling and the generic call. Method
     * id 41.
     */
    public VersioningContext importPackage(final ExportImportPackage archive,
            final boolean assignNewIds) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object paramObjects[] = { archive, Boolean.valueOf(assignNewIds)};
                // The second type is the primitive "boolean", even though the value in
                // paramObjects is a boxed Boolean.
                String parameterTypes[] = { "com.alvilin.expimp.pack.ExportImportPackage", "boolean"};
                Object objVal = EJBProxyRestHelper
                        .callEJB(
                                locator,
                                "com.alvilin.client.delegate.RepositoryServicesDelegate",
                                "importPackage", parameterTypes, paramObjects);
                VersioningContext resultVal = (VersioningContext) objVal;
                return resultVal;
            } else if (TWEnvironment.isInsideCore() && !forceEjbCall) {
                RepositoryServicesDelegate delegate = (RepositoryServicesDelegate) Registry
                        .getInstance().getEjbCore("RepositoryServicesCore",
                                RepositoryServicesDelegate.class);
                return delegate.importPackage(archive, assignNewIds);                
            } else if (ApplicationServerPlatform.WEBSPHERE61
                .equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (VersioningContext)WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator,
                        new PrivilegedExceptionAction() {
                            public Object run() throws Exception {
                                int methodId = 41 ;
                                RepositoryServices stub = getStub();
                                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                                    Object[] paramObjects = { archive, Boolean.valueOf(assignNewIds)};
                                    Object[] paramsBytes = null;
                                    try {
                                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                                    } catch (Exception ser) {                                        
                                        return  stub.importPackage(archive, assignNewIds);
                                        
                                    }
                                    Object[] retValBytes = stub.genericCall(methodId, paramsBytes);
                                    return SerializationUtils.deserializeReturn(retValBytes);
                                } else {
                                    return stub.importPackage(archive, assignNewIds);
                                }
                            }
            
                        });
                
            } else {
                RepositoryServices stub = getStub();
                if (stub instanceof ObjectImpl && ! ((ObjectImpl)stub)._is_local()) {
                    Object[] paramObjects = { archive, Boolean.valueOf(assignNewIds)};
                    Object[] paramsBytes = null;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    } catch (Exception ser) {                                        
                        return  stub.importPackage(archive, assignNewIds);
                        
                    }
                    Object[] retValBytesEjb = stub.genericCall(41, paramsBytes);
                    return (VersioningContext) SerializationUtils.deserializeReturn(retValBytesEjb);
                } else {
                    return  stub.importPackage(archive, assignNewIds);                
                }
            }            
        } catch (Exception e) {
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }        
        
    }    
	
}
