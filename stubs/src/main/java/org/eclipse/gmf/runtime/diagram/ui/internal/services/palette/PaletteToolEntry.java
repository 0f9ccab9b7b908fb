// Stand-in for the GMF diagram runtime: a palette tool entry with an id; only the members this project calls.
package org.eclipse.gmf.runtime.diagram.ui.internal.services.palette;

import org.eclipse.gef.palette.ToolEntry;

public class PaletteToolEntry extends ToolEntry {
    public PaletteToolEntry(String id, String label, Class toolClass) {
        super(label, null, null, null, toolClass);
        setId(id);
    }
}
