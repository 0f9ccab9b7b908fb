/*
 * Asks EJBProxyDelegateFactory to resolve a delegate for each listed operation of
 * InstanceMigrationDelegate, naming every method and its parameter types as strings. The entries
 * run in order in one try block. The first exception stops the remaining entries and is rethrown
 * as a BusinessDelegateException, and nothing returned by resolveDelegate is kept.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

public class InstanceMigrationDelegateRestHelperTest {

    public void testDelegate() throws BusinessDelegateException {
        String[] methodArgTypes;
        try {
            methodArgTypes = null;
            // Four migrate overloads follow: two IDs, then two IDs plus two ints, two IDs plus a
            // java.io.File, and two IDs plus a File and two ints; each overload needs its own
            // entry.
            methodArgTypes = new String[] { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.InstanceMigrationDelegate", "migrate", methodArgTypes);
            
            methodArgTypes = new String[] { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID", "int", "int" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.InstanceMigrationDelegate", "migrate", methodArgTypes);
            
            methodArgTypes = new String[] { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID", "java.io.File" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.InstanceMigrationDelegate", "migrate", methodArgTypes);
            
            methodArgTypes = new String[] { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID", "java.io.File", "int", "int" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.InstanceMigrationDelegate", "migrate", methodArgTypes);
            
            // migrateProcessInstance takes a BPDInstance in place of the first ID, once without
            // and once with a trailing File.
            methodArgTypes = new String[] { "com.alvilin.client.persistence.BPDInstance", "com.alvilin.client.persistence.common.ID" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.InstanceMigrationDelegate", "migrateProcessInstance", methodArgTypes);
            
            methodArgTypes = new String[] { "com.alvilin.client.persistence.BPDInstance", "com.alvilin.client.persistence.common.ID", "java.io.File" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.InstanceMigrationDelegate", "migrateProcessInstance", methodArgTypes);
            
            // Three boolean parameters follow the two IDs; the preview entry next takes only the
            // two IDs.
            methodArgTypes = new String[] { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID", "boolean", "boolean", "boolean" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.InstanceMigrationDelegate", "syncSnapshotSettings", methodArgTypes);
            
            methodArgTypes = new String[] { "com.alvilin.client.persistence.common.ID", "com.alvilin.client.persistence.common.ID" };
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.InstanceMigrationDelegate", "getSyncSnapshotPreview", methodArgTypes);
            
            // The final entry passes a VersioningContext and a java.util.List; the element type of
            // the List is not part of the type names.
            methodArgTypes = new String[] { "com.alvilin.client.persistence.common.versioning.VersioningContext", "java.util.List" }; 
            EJBProxyDelegateFactory.getInstance().resolveDelegate("com.alvilin.client.delegate.InstanceMigrationDelegate", "migrateGlobalData", methodArgTypes);
            
        } catch (Exception e) {
            // Callers receive any failure only as the BusinessDelegateException returned by
            // asBusinessDelegateException.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }
    }
}
