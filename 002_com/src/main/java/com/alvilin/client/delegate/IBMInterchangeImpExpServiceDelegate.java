/*
 * Declares a delegate contract for importing a zipped BPMN archive, passed as Base64 text with its
 * file name and options, either into a branch described by creation details or into an existing
 * branch, and for exporting a snapshot as an export/import package.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.BPMNImportOptions;
import com.alvilin.expimp.BPMNImportResult;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;

@DelegateBean(jndiConstant = "EJB_IBM_INTERCHANGE_IMP_EXP_SERVICE", remoteInterfaceName = "com.alvilin.server.ejb.expimp.IBMInterchangeImpExpServiceInterface")
public interface IBMInterchangeImpExpServiceDelegate extends AbstractDelegate {
   BPMNImportResult importBPMN(BranchCreationDetails branchDetails, String zipFileContentsBase64, String zipFileName, BPMNImportOptions importOptions) throws AlraNoException;

   /**
    * Takes the same archive inputs as importBPMN, but targets an existing branch given by its ID
    * instead of details for creating one.
    */
   BPMNImportResult importBPMNIntoBranch(ID<POType.Branch> destinationBranch, String zipFileContentsBase64, String zipFileName, BPMNImportOptions importOptions) throws AlraNoException;

   ExportImportPackage exportBPMN(ID<POType.Snapshot> snapshotId) throws AlraNoException;
}
