/*
 * Edit part for the connections between organization units. It installs the connection's semantic
 * policy on top of the defaults. It draws each connection as a polyline with an open arrow head at
 * its target end.
 */
package com.alvilin.organization.diagram.edit.parts;

import com.alvilin.organization.diagram.edit.policies.OrganizationUnitConnectionItemSemanticEditPolicy;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.PolylineDecoration;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.draw2d.ui.figures.PolylineConnectionEx;
import org.eclipse.gmf.runtime.notation.View;

public class OrganizationUnitConnectionEditPart  extends ConnectionNodeEditPart {
	
	public OrganizationUnitConnectionEditPart(View view) {
		super(view);
	}
	
    public static final int VISUAL_ID = 3001;	
    
	@Override
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		// Installed after the defaults so it replaces the superclass's semantic policy.
		installEditPolicy(EditPolicyRoles.SEMANTIC_ROLE,
				new OrganizationUnitConnectionItemSemanticEditPolicy());
	}
	
    /**
     * Called by the connection edit part to build the figure this part draws.
     */
    protected Connection createConnectionFigure() {
        return new OrganizationUnitConnectionFigure();
    }    
    
    
	/**
	 * Kept as an inner class so it can reach the enclosing edit part's map mode.
	 */
	public class OrganizationUnitConnectionFigure extends PolylineConnectionEx{

		public OrganizationUnitConnectionFigure(){
			setTargetDecoration(createTargetDecoration());
		} 
	
		
		// Open arrow head at the target end
		private PolylineDecoration createTargetDecoration() {
			PolylineDecoration df = new PolylineDecoration();
			PointList pl = new PointList();
			// The three points form a V with its tip at the origin, so the head points toward the
			// target along the line.
			pl.addPoint(-1, 1);
			pl.addPoint(0, 0);
			pl.addPoint(-1, -1);
			df.setTemplate(pl);
			// Scales the template to 7 device pixels long and 3 wide, converted to logical units,
			// so template point (-1,1) lands about 7 back and 3 to the side of the tip.
			df.setScale(OrganizationUnitConnectionEditPart.this.getMapMode().DPtoLP(7),
					OrganizationUnitConnectionEditPart.this.getMapMode().DPtoLP(3));
			return df;
		}
	}
	
}
