// Stand-in for the commercial charting library's style sheet model node; only the members this project calls.
package ilog.views.util.css.model;

public interface IlvCSSNode {
    String getType();
}
