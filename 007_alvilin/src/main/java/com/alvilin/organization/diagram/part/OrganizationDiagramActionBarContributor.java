/*
 * Ties the inherited diagram action bar contribution to OrganizationDiagramEditor by returning its
 * class and its ID constant.
 */
package com.alvilin.organization.diagram.part;

import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramActionBarContributor;

public class OrganizationDiagramActionBarContributor extends DiagramActionBarContributor {

    protected Class getEditorClass()
    {
        return OrganizationDiagramEditor.class;
    }

    protected String getEditorId()
    {
        return OrganizationDiagramEditor.ID;
    }

}
