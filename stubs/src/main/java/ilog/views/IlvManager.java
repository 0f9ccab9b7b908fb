// Stand-in for the commercial diagram library's graphic manager; only the members this project calls. It has no drawing engine: print draws nothing.
package ilog.views;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

import ilog.views.sdm.IlvSDMView;

public class IlvManager {
    public void print(Graphics g, Rectangle2D area, IlvSDMView view, IlvTransformer transformer, boolean printAllLayers) {
    }
}
