/*
 * Maps port names on service-diagram nodes to pixel offsets and turns them into absolute port
 * positions, overriding hooks of BendPointHelper.
 */
package com.ibm.bpm.diagram.jview.service;

import com.ibm.bpm.diagram.BendPointHelper;
import com.ibm.bpm.diagram.Vector;

/**
 * This class is used to help find the port positions of service diagram nodes and to plot our bend points.
 */
public class ServiceDiagramBendPointHelper extends BendPointHelper
{

	/**
	 * Offsets fit a 95 by 70 node, measured from its top-left corner: left and right ports sit at
	 * x 0 or 95 with y 18, 34 or 52, and top and bottom ports at x 20, 47.5 or 75. For example,
	 * "rightCenter" gives (95, 34).
	 */
	@Override
	protected Vector getActivityPortPosition(String positionId)
	{
		// A null positionId throws NullPointerException here.
		if ( positionId.equals("leftTop") ) {
			return new Vector(0, 18 );
		} else if ( positionId.equals( "leftCenter") ) {
			return new Vector(0, 34 );
		} else if ( positionId.equals( "leftBottom") ) {
			return new Vector(0, 52 );
		} else if ( positionId.equals( "rightTop") ) {
			return new Vector(95, 18 );
		} else if ( positionId.equals( "rightCenter") ) {
			return new Vector(95, 34 );
		} else if ( positionId.equals( "rightBottom") ) {
			return new Vector(95, 52 );
		} else if ( positionId.equals( "topLeft") ) {
			return new Vector(20, 0 );
		} else if ( positionId.equals( "topCenter") ) {
			return new Vector(47.5, 0 );
		} else if ( positionId.equals( "topRight") ) {
			return new Vector(75, 0 );
		} else if ( positionId.equals( "bottomLeft") ) {
			return new Vector(20, 70 );
		} else if ( positionId.equals( "bottomCenter") ) {
			return new Vector(47.5, 70);
		} else if ( positionId.equals( "bottomRight") ) {
			return new Vector(75, 70 );
		}
        // Any unknown id falls back to (0,0), the top-left corner.
        return new Vector(0,0);
	}

    @Override
    public Vector getPortVector(Vector point, String positionId, FlowObjectType flowObjType)
    {
    	// The offset is added to the given corner point, so (100, 200) plus (95, 34) gives (195,
    	// 234).
    	Vector portPoint = getPortVector(positionId, flowObjType);
		return Vector.add(point, portPoint);
    }

}
