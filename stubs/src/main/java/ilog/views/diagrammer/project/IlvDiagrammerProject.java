// Stand-in for the commercial diagram library's diagram project (data source plus style sheet); only the members this project calls.
package ilog.views.diagrammer.project;

import java.net.URL;

import ilog.views.diagrammer.datasource.IlvXMLDataSource;

public class IlvDiagrammerProject {
    private IlvXMLDataSource dataSource;
    private URL styleSheet;

    public void setDataSource(IlvXMLDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public IlvXMLDataSource getDataSource() {
        return dataSource;
    }

    public void setStyleSheet(URL styleSheet) {
        this.styleSheet = styleSheet;
    }
}
