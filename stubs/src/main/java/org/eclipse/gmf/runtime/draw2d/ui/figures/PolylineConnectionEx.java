// Stand-in for the GMF diagram runtime: the connection figure of diagram connections; only the members this project calls.
package org.eclipse.gmf.runtime.draw2d.ui.figures;

import org.eclipse.draw2d.PolylineConnection;

public class PolylineConnectionEx extends PolylineConnection {
}
