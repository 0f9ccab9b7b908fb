// Stand-in for the commercial charting library's tree-list data model; only the members this project calls.
package ilog.views.chart.datax.tree.list;

public interface IlvTreeListModel {
}
