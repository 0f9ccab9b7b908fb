/*
 * Builds the organization palette: one group titled "Organization" holding a node tool for
 * organization units and a connection tool for unit relationships. Each entry keeps its list of
 * element types and builds a GMF unspecified-type tool from it when asked, passing on the entry's
 * tool properties. The connection tool stays loaded after a link is finished, and while in the
 * state its override checks, it also finishes the link when the mouse button is released.
 */
package com.alvilin.organization.diagram.part;

import com.alvilin.organization.diagram.providers.OrganizationElementTypes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.Tool;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gmf.runtime.diagram.ui.internal.services.palette.PaletteToolEntry;
import org.eclipse.gmf.runtime.diagram.ui.tools.UnspecifiedTypeConnectionTool;
import org.eclipse.gmf.runtime.diagram.ui.tools.UnspecifiedTypeCreationTool;
import org.eclipse.jface.resource.ImageDescriptor;

public class OrganizationPaletteFactory {

    public void fillPalette(PaletteRoot paletteRoot)
    {
        // The group is appended after whatever entries the root already holds.
        paletteRoot.add(createOrganization1Group());
    }

    /**
     * Creates "Organization" palette tool group
     */
    private PaletteContainer createOrganization1Group()
    {
        PaletteContainer paletteContainer = new PaletteGroup("Organization");
        paletteContainer.add(createOrganizationUnit1CreationTool());
        paletteContainer.add(createRelationship2CreationTool());
        return paletteContainer;
    }

    private ToolEntry createOrganizationUnit1CreationTool()
    {
        ImageDescriptor smallImage = OrganizationElementTypes
                .getImageDescriptor(OrganizationElementTypes.OrganizationUnitNode_1001);
        // Both icon sizes share one descriptor.
        ImageDescriptor largeImage = smallImage;
        List elementTypes = new ArrayList();
        elementTypes.add(OrganizationElementTypes.OrganizationUnitNode_1001);
        return new NodeToolEntry("New Participant Group", "Creates new Participant Group", smallImage, largeImage, elementTypes);
    }

    private ToolEntry createRelationship2CreationTool()
    {
        ImageDescriptor smallImage = OrganizationElementTypes
                .getImageDescriptor(OrganizationElementTypes.OrganizationUnitConnection_3001);
        ImageDescriptor largeImage = smallImage;
        List relationshipTypes = new ArrayList();
        relationshipTypes.add(OrganizationElementTypes.OrganizationUnitConnection_3001);
        return new LinkToolEntry("Relationship", "Creates new Participant Group Relationship", smallImage, largeImage, relationshipTypes);
    }

    private static class NodeToolEntry extends PaletteToolEntry {

        private final List elementTypes;

        private NodeToolEntry(String title, String description, ImageDescriptor smallIcon, ImageDescriptor largeIcon, List elementTypes)
        {
            super(title, title, null);
            setLargeIcon(largeIcon);
            setSmallIcon(smallIcon);
            // The list is kept as given and passed to every tool this entry creates.
            this.elementTypes = elementTypes;
        }

        public Tool createTool()
        {
            // A new tool is built on each call, so the type list and the current properties are
            // read every time.
            Tool tool = new UnspecifiedTypeCreationTool(elementTypes);
            tool.setProperties(getToolProperties());
            return tool;
        }
    }

    private static class LinkToolEntry extends ToolEntry {

        private final List relationshipTypes;

        private LinkToolEntry(String title, String description, ImageDescriptor smallIcon, ImageDescriptor largeIcon, List relationshipTypes)
        {
            super(title, description, smallIcon, largeIcon);
            this.relationshipTypes = relationshipTypes;
        }

        public Tool createTool()
        {
            // The override reports every button release as handled and does not call the
            // superclass handler; only in the state it checks does it also finish the connection.
            UnspecifiedTypeConnectionTool tool = new UnspecifiedTypeConnectionTool(relationshipTypes){
                @Override
                protected boolean handleButtonUp( int button )
                {
                    // finish the connection on button release when in one of the masked states
                    if(isInState(1073741832))
                        handleFinished();
                    return true;
                }};

            // Keeps the tool active after a link is finished, so several relationships can be
            // drawn without picking it again.
            tool.setUnloadWhenFinished(false);
            tool.setProperties(getToolProperties());
            return tool;
        }
    }
}
