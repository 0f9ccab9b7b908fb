// Stand-in for the commercial diagram library's 2-D transformer; only the members this project calls.
package ilog.views;

import java.awt.geom.AffineTransform;

public class IlvTransformer {
    private final AffineTransform transform;

    /** The identity transformer. */
    public IlvTransformer() {
        this.transform = new AffineTransform();
    }

    public AffineTransform toAffineTransform() {
        return new AffineTransform(transform);
    }
}
