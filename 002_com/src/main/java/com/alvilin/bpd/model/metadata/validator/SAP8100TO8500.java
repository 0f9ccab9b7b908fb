/*
 * Migration step for version 8100, picked by SAPMigrateVersion.migrate when shouldExecute accepts
 * the diagram.
 */
package com.alvilin.bpd.model.metadata.validator;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.persistence.ExtendedPropertySet;

public class SAP8100TO8500 extends SAPMigrateVersion {

    public boolean shouldExecute(VersionChecker vc, ExtendedPropertySet sapExtendedSet) {
        // Applies only when no extended property set was passed and the checker is a diagram
        // carrying all five keys. The literals match EMF_PROJECT_STRING and the CON_ keys in
        // SolutionManagerModelConstants.
        if (sapExtendedSet == null && vc.getChecker() instanceof BPDBusinessProcessDiagramImpl) {
            BPDBusinessProcessDiagramImpl bpdProcess = (BPDBusinessProcessDiagramImpl) vc.getChecker();

            if (bpdProcess.getMetadata("SAP_META.EMFProjectString") != null &&
                    bpdProcess.getMetadata("SAP_META.CON_SAP_LOCATION") != null &&
                    bpdProcess.getMetadata("SAP_META.CON_SAP_PORT") != null &&
                    bpdProcess.getMetadata("SAP_META.CON_SAP_CLIENT") != null &&
                    bpdProcess.getMetadata("SAP_META.CON_SYS_NAME") != null)
                return true;
        }
        return false;
    }

    public int dealwith() {
        return 8100;
    }

}
