/*
 * Root edit part of the organization chart diagram. It keeps the default diagram policies and
 * replaces the semantic and canonical ones with chart-specific policies. It also installs a
 * drag-and-drop policy: when the first dropped object is a String, the whole drop goes to the
 * standard file-drop command. Otherwise it wraps each dropped model object in a node view
 * descriptor and asks for those views to be created and arranged.
 */
package com.alvilin.organization.diagram.edit.parts;

import com.alvilin.organization.OrganizationUnitNode;
import com.alvilin.organization.diagram.edit.policies.OrganizationChartCanonicalEditPolicy;
import com.alvilin.organization.diagram.edit.policies.OrganizationChartItemSemanticEditPolicy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.DiagramDragDropEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.DropObjectsRequest;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;

public class OrganizationChartEditPart extends DiagramEditPart {

	public static String MODEL_ID = "Organization"; //$NON-NLS-1$

	public static final int VISUAL_ID = 79;

	public OrganizationChartEditPart(View view) {
		super(view);
	}

	@Override
	protected void createDefaultEditPolicies() {
		// Defaults go in first so the installs below replace whatever the superclass put under the
		// same roles.
		super.createDefaultEditPolicies();
		installEditPolicy(EditPolicyRoles.SEMANTIC_ROLE,
				new OrganizationChartItemSemanticEditPolicy());
		installEditPolicy(EditPolicyRoles.CANONICAL_ROLE,
				new OrganizationChartCanonicalEditPolicy());
		// Registered under the key "DragDropPolicy", which overrides getDropObjectsCommand.
		installEditPolicy("DragDropPolicy", new DiagramDragDropEditPolicy() {

			// Dropped files are handled by the default file drop; model objects get node views
			public Command getDropObjectsCommand(
					DropObjectsRequest dropRequest) {
				{
					List viewDescriptors = new ArrayList();
					Iterator iter = dropRequest.getObjects().iterator();
					// Only the first object is checked: if it is a String, the whole drop is
					// treated as a file drop, whatever the remaining objects are.
					if ((dropRequest.getObjects().size() > 0) &&
                        (dropRequest.getObjects().get(0) instanceof String)) {
						return getDropFileCommand(dropRequest);
					}
					
					// Every remaining object must be an EObject, or the cast throws
					// ClassCastException.
					while (iter.hasNext()) {
						EObjectAdapter adapter = new EObjectAdapter(
								(EObject) iter.next());
						// Organization unit nodes get the semantic hint "1001"; any other object
						// gets the blank hint.
						String semanticHint="";
						if (adapter.getRealObject() instanceof OrganizationUnitNode) semanticHint=String.valueOf(1001);
						// Each descriptor asks for a Node view and reuses the host's diagram
						// preferences hint.
						CreateViewRequest.ViewDescriptor descriptor = new CreateViewRequest.ViewDescriptor(
								adapter, Node.class, semanticHint,
								((IGraphicalEditPart) getHost())
										.getDiagramPreferencesHint());
						viewDescriptors.add(descriptor);
					}

					// One view is created and arranged per descriptor, in the order the objects
					// were dropped.
					return createViewsAndArrangeCommand(dropRequest,
							viewDescriptors);
				}
			}
		});
	}

}
