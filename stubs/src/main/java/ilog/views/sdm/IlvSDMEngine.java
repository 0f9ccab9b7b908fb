// Stand-in for the commercial diagram library's styled data model engine (model objects to graphics); only the members this project calls. It has no rendering engine and makes no graphics.
package ilog.views.sdm;

import ilog.views.IlvGraphic;

public class IlvSDMEngine {
    /** The graphic drawn for a model object; none, as this stand-in renders nothing. */
    public IlvGraphic getGraphic(Object modelObject, boolean onlyIfVisible) {
        return null;
    }
}
