// Stand-in for the commercial charting library's style sheet model of an object tree; only the members this project calls.
package ilog.views.util.css;

public interface IlvCSSModel {
}
