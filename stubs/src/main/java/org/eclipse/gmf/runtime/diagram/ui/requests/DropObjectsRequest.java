// Stand-in for the GMF diagram runtime: a request to drop objects on a diagram; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.requests;

import java.util.ArrayList;
import java.util.List;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;

public class DropObjectsRequest extends Request {
    public static final String REQ_DROP_OBJECTS = "drop_objects";
    private List objects = new ArrayList();
    private Point location;

    public DropObjectsRequest() {
        super(REQ_DROP_OBJECTS);
    }

    public List getObjects() {
        return objects;
    }

    public void setObjects(List objects) {
        this.objects = objects == null ? new ArrayList() : objects;
    }

    public Point getLocation() {
        return location;
    }

    public void setLocation(Point location) {
        this.location = location;
    }
}
