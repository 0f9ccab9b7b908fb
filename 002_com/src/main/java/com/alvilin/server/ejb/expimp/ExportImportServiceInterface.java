/*
 * Remote EJB view of model export and import, obtained from ExportImportServiceHome.create(). Most
 * calls take a VersioningContext naming where the model is read from or written to; import60Model
 * instead takes branch details and returns a context. Arguments and results are serialized over
 * RMI, and any call can fail with RemoteException or AlraNoException.
 */
package com.alvilin.server.ejb.expimp;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportInfo;
import com.alvilin.expimp.ExportResult;
import com.alvilin.expimp.ImportResult;
import com.alvilin.expimp.TWImportInfo;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.status.StatusObject;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the ExportImportServiceInterface bean.
 */
public interface ExportImportServiceInterface extends EJBObject {

    public ImportResult importModel(VersioningContext context, TWImportInfo importInfo) throws RemoteException, AlraNoException;

    public VersioningContext import60Model(BranchCreationDetails branchDetails, String importFile) throws RemoteException, AlraNoException;

    public ExportResult export(VersioningContext context, ExportInfo exportInfo) throws RemoteException, AlraNoException;

    /**
     * Takes and returns an ExportInfo, the same type that export accepts.
     */
    public ExportInfo findExportDependencies(VersioningContext context, ExportInfo exportInfo) throws RemoteException, AlraNoException;

    /**
     * Both this lookup and getExternalIdsForType return raw Sets, so the element type is not fixed
     * by the signature.
     */
    public Set getNamesForType(VersioningContext context, POType type) throws RemoteException, AlraNoException;

    public Set getExternalIdsForType(VersioningContext context, POType type) throws RemoteException, AlraNoException;

    public List basicReport(VersioningContext context, List processIds) throws RemoteException, AlraNoException;

    public void sendStatusReport(StatusObject obj) throws RemoteException, AlraNoException;

    /**
     * Takes no VersioningContext; what it exports is given by the package descriptor and the
     * toolkit descriptors.
     */
    public ExportImportPackage exportWithDependencies(PackageDescriptor descriptor, Collection<PackageDescriptor> toolkitDescriptors) throws RemoteException, AlraNoException;
}
