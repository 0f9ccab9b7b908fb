// Stand-in for the commercial diagram library's view of a styled data model; only the members this project calls.
package ilog.views.sdm;

import java.awt.geom.Rectangle2D;

import ilog.views.IlvManager;
import ilog.views.IlvTransformer;

public class IlvSDMView {
    private final IlvManager manager = new IlvManager();

    public IlvManager getManager() {
        return manager;
    }

    /** The bounds of the drawn diagram; empty, as this stand-in draws nothing. */
    public Rectangle2D computeBBox(IlvTransformer transformer) {
        return new Rectangle2D.Double();
    }
}
