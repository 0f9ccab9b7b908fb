// Stand-in for the GMF diagram runtime: converts between device and logical units; only the members this project calls.
package org.eclipse.gmf.runtime.draw2d.ui.mapmode;

public interface IMapMode {
    int DPtoLP(int deviceUnits);

    int LPtoDP(int logicalUnits);
}
