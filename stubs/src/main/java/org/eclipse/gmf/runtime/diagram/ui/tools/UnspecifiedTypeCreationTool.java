// Stand-in for the GMF diagram runtime: the creation tool of the palette for one of several element types (the first is created); only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.tools;

import java.util.List;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.tools.CreationTool;

public class UnspecifiedTypeCreationTool extends CreationTool {
    private final List elementTypes;

    /**
     * Several types give a pop-up menu in GMF; here the first is taken.
     */
    public UnspecifiedTypeCreationTool(final List elementTypes) {
        this.elementTypes = elementTypes;
        setFactory(new CreationFactory() {
            public Object getNewObject() {
                return elementTypes.isEmpty() ? null : elementTypes.get(0);
            }

            public Object getObjectType() {
                return elementTypes.isEmpty() ? null : elementTypes.get(0);
            }
        });
    }

    public List getElementTypes() {
        return elementTypes;
    }
}
