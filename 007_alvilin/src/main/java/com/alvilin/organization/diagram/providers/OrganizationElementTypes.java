/*
 * Registry of the three organization element types, the chart, the unit node and the unit
 * connection. Each is an instance of a small nested IElementType that holds an id, a display name,
 * the EMF class it creates and its edit helper. getElementType maps a model object to one of the
 * three, first by exact class and then by supertype. getEditHelper uses that mapping to reach the
 * helper. getImageDescriptor loads each type's icon from the plug-in once and caches it.
 */
package com.alvilin.organization.diagram.providers;

import com.alvilin.organization.OrganizationPackage;
import com.alvilin.organization.diagram.edit.helpers.OrganizationBaseEditHelper;
import com.alvilin.organization.diagram.edit.helpers.OrganizationChartEditHelper;
import com.alvilin.organization.diagram.edit.helpers.OrganizationUnitConnectionEditHelper;
import com.alvilin.organization.diagram.edit.helpers.OrganizationUnitNodeEditHelper;
import com.alvilin.organization.diagram.part.OrganizationDiagramEditorPlugin;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * The element types of the organization diagram (named by their visual ids), each with the edit
 * helper that gives the commands for its elements.
 */
public class OrganizationElementTypes {

    /**
     * Each type is tied to the EClass of its element from the model package, and to a new edit
     * helper owned by that type alone.
     */
    public static final IElementType OrganizationChart_79 = new OrganizationElementType(
            "com.alvilin.organization.diagram.OrganizationChart_79", "Organization Chart", //$NON-NLS-1$
            OrganizationPackage.eINSTANCE.getOrganizationChart(), new OrganizationChartEditHelper());

    public static final IElementType OrganizationUnitNode_1001 = new OrganizationElementType(
            "com.alvilin.organization.diagram.OrganizationUnitNode_1001", "Participant Group", //$NON-NLS-1$
            OrganizationPackage.eINSTANCE.getOrganizationUnitNode(), new OrganizationUnitNodeEditHelper());

    public static final IElementType OrganizationUnitConnection_3001 = new OrganizationElementType(
            "com.alvilin.organization.diagram.OrganizationUnitConnection_3001", "Relationship", //$NON-NLS-1$
            OrganizationPackage.eINSTANCE.getOrganizationUnitConnection(), new OrganizationUnitConnectionEditHelper());

    /**
     * The order matters for getElementType's supertype pass: the first type here whose class is a
     * supertype wins.
     */
    private static final IElementType[] ELEMENT_TYPES = {OrganizationChart_79, OrganizationUnitNode_1001,
            OrganizationUnitConnection_3001};

    /**
     * Cache of icons, read and filled only inside the synchronized getImageDescriptor.
     */
    private static final Map<IElementType, ImageDescriptor> imageDescriptors = new HashMap<IElementType, ImageDescriptor>();

    private OrganizationElementTypes() {
    }

    /**
     * The palette and menu image of the type, from icons/obj16 of the plug-in.
     */
    public static synchronized ImageDescriptor getImageDescriptor(IElementType type) {
        ImageDescriptor descriptor = imageDescriptors.get(type);
        if (descriptor == null) {
            // The icon is named after the type's EClass, so a class named X gives
            // "icons/obj16/X.gif". A missing icon yields the missing image, which is cached as
            // well, so the lookup runs once per type.
            descriptor = OrganizationDiagramEditorPlugin.getBundledImageDescriptor("icons/obj16/" //$NON-NLS-1$
                    + type.getEClass().getName() + ".gif"); //$NON-NLS-1$
            imageDescriptors.put(type, descriptor);
        }
        return descriptor;
    }

    /**
     * The type of the element: the one of its class, else of its nearest superclass; null when
     * none.
     */
    public static IElementType getElementType(EObject element) {
        if (element == null) {
            return null;
        }
        // Exact matches are tried first, so a subclass with its own type is not taken by a
        // supertype listed earlier.
        for (IElementType type : ELEMENT_TYPES) {
            if (type.getEClass() == element.eClass()) {
                return type;
            }
        }
        // Reached only when no type has exactly this class; an instance of a subclass of a listed
        // class gets that class's type.
        for (IElementType type : ELEMENT_TYPES) {
            if (type.getEClass().isSuperTypeOf(element.eClass())) {
                return type;
            }
        }
        return null;
    }

    /**
     * The edit helper of the element's type, or null.
     */
    public static OrganizationBaseEditHelper getEditHelper(EObject element) {
        IElementType type = getElementType(element);
        // Every registered type is an OrganizationElementType, so null comes back only when
        // getElementType finds no type.
        return type instanceof OrganizationElementType ? ((OrganizationElementType) type).editHelper : null;
    }

    /**
     * Implements the element type interface directly, holding its values and no registry
     * behaviour; equality stays identity, which getCommand relies on.
     */
    private static class OrganizationElementType implements IElementType {
        private final String id;
        private final String displayName;
        private final EClass eClass;
        private final OrganizationBaseEditHelper editHelper;

        OrganizationElementType(String id, String displayName, EClass eClass, OrganizationBaseEditHelper editHelper) {
            this.id = id;
            this.displayName = displayName;
            this.eClass = eClass;
            this.editHelper = editHelper;
        }

        public String getId() {
            return id;
        }

        public String getDisplayName() {
            return displayName;
        }

        public EClass getEClass() {
            return eClass;
        }

        /**
         * Shown as its id, which keeps it readable in logs and debug views.
         */
        public String toString() {
            return id;
        }
    }
}
