/*
 * Remote EJB interface for asking about classes by name as of a versioning context, which every
 * call takes first; each method can fail with RemoteException from the EJB transport or with
 * AlraNoException.
 */
package com.alvilin.server.ejb.reflection;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import java.util.List;
import java.util.Map;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ReflectionServices bean.
 */
public interface ReflectionServices extends EJBObject {

    /**
     * Takes the implementation class as a name and returns its metadata as a String.
     */
    public String getClassMetaData(VersioningContext context, String implClass) throws RemoteException, AlraNoException;

    public boolean isAssignableFrom(VersioningContext context, String superName, String subName) throws RemoteException, AlraNoException;

    public boolean isArray(VersioningContext context, String type) throws RemoteException, AlraNoException;

    /**
     * The parameter types and argument values come as two arrays, argTypes and args; the result
     * comes back as a plain Object.
     */
    public Object invoke(VersioningContext context, String type, String method, Class[] argTypes, Object[] args) throws RemoteException, AlraNoException;

    public Map<String, List<String>> getJarsAndClasses(VersioningContext context) throws RemoteException, AlraNoException;

    public void testManagedAssetURL(VersioningContext context, String assetName) throws RemoteException, AlraNoException;
}
