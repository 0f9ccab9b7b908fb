/*
 * Declares client calls for moving models in and out: importing, exporting, finding export
 * dependencies, listing names or external ids for a PO type, a basic report, sending status, and
 * packaging with toolkit descriptors. Most calls take a VersioningContext as their first argument.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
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

public interface ExportImportServiceDelegate extends AbstractDelegate {

    public ImportResult importModel(VersioningContext context, TWImportInfo importInfo) throws BusinessDelegateException, AlraNoException;

    /**
     * Unlike importModel, this takes branch creation details and an import file as a String, and
     * returns a VersioningContext instead of an ImportResult.
     */
    public VersioningContext import60Model(BranchCreationDetails branchDetails, String importFile) throws BusinessDelegateException, AlraNoException;

    public ExportResult export(VersioningContext context, ExportInfo exportInfo) throws BusinessDelegateException, AlraNoException;

    /**
     * Takes and returns an ExportInfo, so its result has the type export expects.
     */
    public ExportInfo findExportDependencies(VersioningContext context, ExportInfo exportInfo) throws BusinessDelegateException, AlraNoException;

    /**
     * Returns a raw Set, so callers cast its elements; getExternalIdsForType and the raw List of
     * basicReport are the same.
     */
    public Set getNamesForType(VersioningContext context, POType type) throws BusinessDelegateException, AlraNoException;

    public Set getExternalIdsForType(VersioningContext context, POType type) throws BusinessDelegateException, AlraNoException;

    public List basicReport(VersioningContext context, List processIds) throws BusinessDelegateException, AlraNoException;

    public void sendStatusReport(StatusObject obj) throws BusinessDelegateException, AlraNoException;

    /**
     * The only export call here without a VersioningContext; it works from one PackageDescriptor
     * plus a collection of toolkit descriptors.
     */
    public ExportImportPackage exportWithDependencies(PackageDescriptor descriptor, Collection<PackageDescriptor> toolkitDescriptors) throws BusinessDelegateException, AlraNoException;
}
