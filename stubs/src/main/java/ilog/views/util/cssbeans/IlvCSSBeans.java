// Stand-in for the commercial charting library's style-sheet-to-bean engine; only the members this project calls. It is a plain stand-in with no engine.
package ilog.views.util.cssbeans;

public class IlvCSSBeans {
    public IlvCSSBeans() {
    }
}
