/*
 * Shows an organization unit node as a rounded box with an image above a name label, refreshed
 * when its model element changes. While active, the part listens to its semantic element through
 * an EMF adapter that is added in activate and removed in deactivate; each notification that is
 * not a touch reruns refreshVisuals. The name comes from the element, or, when a helper, a
 * versioning context and a unit reference are all present, from the helper, which also supplies an
 * image location. The part owns its SWT image: it is recreated only when the location changes and
 * is disposed on a change or on deactivate. Opening the node asks the helper to open the
 * referenced unit.
 */
package com.alvilin.organization.diagram.edit.parts;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.organization.OrganizationChartNode;
import com.alvilin.organization.OrganizationUnitNode;
import com.alvilin.organization.diagram.edit.policies.OrganizationUnitNodeItemSemanticEditPolicy;
import com.alvilin.organization.diagram.part.OrganizationDiagramEditorPlugin;
import com.alvilin.organization.util.OrganizationHelper;
import com.alvilin.organization.util.OrganizationHelperRegistry;

import java.net.URL;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.RoundedRectangle;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * The edit part of an organization unit node: a box with the image and the name of the
 * participant group the node stands for. Opening it opens the participant group.
 */
public class OrganizationUnitNodeEditPart extends ShapeNodeEditPart {

    /**
     * The edit part factory compares this value, as the string "1001", with view types.
     */
    public static final int VISUAL_ID = 1001;

    /**
     * Used together with MIN_HEIGHT as the figure's preferred size.
     */
    private static final int MIN_WIDTH = 120;

    private static final int MIN_HEIGHT = 60;

    private Label nameLabel;

    private ImageFigure imageFigure;

    /**
     * SWT images must be disposed explicitly; this is the image this part created and must
     * release.
     */
    private Image image;

    /**
     * The location the current image came from, or null; refreshImage compares with it to skip
     * reloading.
     */
    private String imageLocation;

    private final Adapter elementListener = new AdapterImpl() {
        public void notifyChanged(Notification notification) {
            // Touch notifications report no real change, and refreshing only while active avoids
            // work after deactivate.
            if (!notification.isTouch() && isActive()) {
                refreshVisuals();
            }
        }
    };

    public OrganizationUnitNodeEditPart(View view) {
        super(view);
    }

    protected void createDefaultEditPolicies() {
        super.createDefaultEditPolicies();
        installEditPolicy(EditPolicyRoles.SEMANTIC_ROLE, new OrganizationUnitNodeItemSemanticEditPolicy());
    }

    protected IFigure createFigure() {
        RoundedRectangle figure = new RoundedRectangle();
        ToolbarLayout layout = new ToolbarLayout();
        // The default ToolbarLayout stacks children vertically; here they are centered and set 2
        // pixels apart.
        layout.setMinorAlignment(ToolbarLayout.ALIGN_CENTER);
        layout.setSpacing(2);
        figure.setLayoutManager(layout);
        figure.setBorder(new MarginBorder(4));
        figure.setBackgroundColor(ColorConstants.white);
        figure.setPreferredSize(MIN_WIDTH, MIN_HEIGHT);
        // Added before the label, so the image sits above the name.
        imageFigure = new ImageFigure();
        figure.add(imageFigure);
        nameLabel = new Label();
        figure.add(nameLabel);
        return figure;
    }

    public void activate() {
        super.activate();
        // A view may have no semantic element; then nothing is listened to.
        EObject element = getNotationView().getElement();
        if (element != null) {
            element.eAdapters().add(elementListener);
        }
    }

    public void deactivate() {
        // Removes the same adapter instance that activate added, so the element no longer holds a
        // reference to this part.
        EObject element = getNotationView().getElement();
        if (element != null) {
            element.eAdapters().remove(elementListener);
        }
        super.deactivate();
        // Disposing after deactivation also clears imageLocation, so a later refresh loads the
        // image again.
        disposeImage();
    }

    protected void refreshVisuals() {
        super.refreshVisuals();
        EObject element = getNotationView().getElement();
        // The element's own name is the default; the helper's name replaces it only when the
        // checks below pass.
        String name = element instanceof OrganizationChartNode ? ((OrganizationChartNode) element).getName() : null;
        String location = null;
        OrganizationHelper helper = OrganizationHelperRegistry.getOrganizationHelper();
        if (helper != null && element instanceof OrganizationUnitNode
                && ((OrganizationUnitNode) element).getOrganizationUnitRef() != null) {
            OrganizationUnitNode node = (OrganizationUnitNode) element;
            VersioningContext context = getVersioningContext();
            // Without a versioning context the element's name is kept and no image is shown.
            if (context != null) {
                name = helper.resolveOrgUnitName(context, node.getOrganizationUnitRef());
                location = helper.getOrganizationUnitImage(context, node.getOrganizationUnitRef());
            }
        }
        // A null name shows empty text and no tooltip.
        nameLabel.setText(name == null ? "" : name); //$NON-NLS-1$
        nameLabel.setToolTip(name == null ? null : new Label(name));
        refreshImage(location);
    }

    private void refreshImage(String location) {
        // Null-safe comparison: an unchanged location, including null to null, keeps the current
        // image instead of creating a new one.
        if (location == null ? imageLocation == null : location.equals(imageLocation)) {
            return;
        }
        // The old image is released before its replacement is made; if loading fails, image stays
        // null and the figure is cleared.
        disposeImage();
        imageLocation = location;
        if (location != null) {
            try {
                // With createImage(false), a failed load returns null instead of a placeholder
                // image.
                image = ImageDescriptor.createFromURL(new URL(location)).createImage(false);
            } catch (Exception e) {
                // A malformed URL or a read failure is logged rather than thrown, so one bad
                // location cannot break the refresh.
                OrganizationDiagramEditorPlugin.getInstance().logError("Unable to read the image " + location, e); //$NON-NLS-1$
            }
        }
        imageFigure.setImage(image);
    }

    private void disposeImage() {
        if (image != null) {
            // imageFigure is null if the figure was never created; otherwise it is cleared first
            // so it never paints a disposed image.
            if (imageFigure != null) {
                imageFigure.setImage(null);
            }
            image.dispose();
            image = null;
        }
        // Reset even when no image exists, such as after a failed load, so the next refresh tries
        // the location again.
        imageLocation = null;
    }

    /**
     * Opening the node opens the participant group it stands for.
     */
    public void performRequest(Request request) {
        // Open requests are used up here even when nothing can be opened; every other request goes
        // to the superclass.
        if (RequestConstants.REQ_OPEN.equals(request.getType())) {
            EObject element = getNotationView().getElement();
            OrganizationHelper helper = OrganizationHelperRegistry.getOrganizationHelper();
            VersioningContext context = getVersioningContext();
            if (helper != null && context != null && element instanceof OrganizationUnitNode
                    && ((OrganizationUnitNode) element).getOrganizationUnitRef() != null) {
                helper.openOrganizationUnit(context, ((OrganizationUnitNode) element).getOrganizationUnitRef());
            }
            return;
        }
        super.performRequest(request);
    }

    /**
     * The versioning context of the library the chart's participant groups belong to.
     */
    private static VersioningContext getVersioningContext() {
        // Any runtime failure while getting the repository node or its context counts as having no
        // context, so callers skip the helper.
        try {
            return AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
