// Stand-in for the public palette edit part base of later GEF versions (GEF 3.2 keeps it internal); it only puts the internal one under the public name.
package org.eclipse.gef.ui.palette.editparts;

import org.eclipse.gef.palette.PaletteEntry;

public abstract class PaletteEditPart extends org.eclipse.gef.internal.ui.palette.editparts.PaletteEditPart {
    public PaletteEditPart(PaletteEntry entry) {
        super(entry);
    }
}
