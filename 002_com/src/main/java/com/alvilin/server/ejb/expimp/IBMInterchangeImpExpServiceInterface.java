package com.alvilin.server.ejb.expimp;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.BPMNImportOptions;
import com.alvilin.expimp.BPMNImportResult;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.server.ejb.persistence.versioning.BranchCreationDetails;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Session EJB for importing and exporting PO graph <-> IBM interchange format (business object model)
 */

public interface IBMInterchangeImpExpServiceInterface extends EJBObject {

    /**
     * Import interchange format (business object model) to PO graph and put PO's on new branch instantiated from BranchCreationDetails
     *
     * @param branchCreationDetails contains the details about required branch
     * @param originalFileName      the original name of the imported file
     * @param serverFileName        the name of the file that was uploaded to the server
     * @param importOptions         options for the import
     * @throws java.rmi.RemoteException
     * @throws com.alvilin.core.AlraNoException
     *
     */
    public BPMNImportResult importBPMN(BranchCreationDetails branchCreationDetails,
            String originalFileName, String serverFileName, BPMNImportOptions importOptions )
    throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Import interchange format (business object model) to PO graph and put POs on the given branch
     *
     * @param branchID        ID for branch
     * @param originalFileName the original name of the imported file
     * @param serverFileName  the name of the file that was uploaded to the server
     * @param importOptions   options for the import
     * @throws java.rmi.RemoteException
     * @throws com.alvilin.core.AlraNoException
     *
     */
    public BPMNImportResult importBPMNIntoBranch(ID<POType.Branch> branchID,
            String originalFileName, String serverFileName, BPMNImportOptions importOptions )
    throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Export instance of snapshot to interchange format (business object model)
     *
     * @param snapshotId ID for snapshot
     * @throws java.rmi.RemoteException
     * @throws com.alvilin.core.AlraNoException
     *
     */
    public ExportImportPackage exportBPMN(ID<POType.Snapshot> snapshotId)
    throws RemoteException, AlraNoException, AlraNoException;
}
