// Stand-in for the GMF diagram runtime: the connection tool of the palette for one of several relationship types (the first is created); only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.tools;

import java.util.List;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.ConnectionCreationTool;

public class UnspecifiedTypeConnectionTool extends ConnectionCreationTool {
    private final List relationshipTypes;

    /**
     * GMF asks which type through a pop-up menu; here the first is taken.
     */
    public UnspecifiedTypeConnectionTool(final List relationshipTypes) {
        this.relationshipTypes = relationshipTypes;
        setFactory(new CreationFactory() {
            public Object getNewObject() {
                return relationshipTypes.isEmpty() ? null : relationshipTypes.get(0);
            }

            public Object getObjectType() {
                return relationshipTypes.isEmpty() ? null : relationshipTypes.get(0);
            }
        });
    }

    public List getRelationshipTypes() {
        return relationshipTypes;
    }
}
