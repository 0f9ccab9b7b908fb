// Stand-in for the commercial diagram library's diagram component; only the members this project calls. It has no loading or rendering engine: a diagram has no objects.
package ilog.views.diagrammer;

import java.util.Collections;
import java.util.Iterator;

import ilog.views.diagrammer.datasource.IlvXMLDataSource;
import ilog.views.diagrammer.project.IlvDiagrammerProject;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMView;

public class IlvDiagrammer {
    private final IlvSDMEngine engine = new IlvSDMEngine();
    private final IlvSDMView view = new IlvSDMView();
    private IlvDiagrammerProject project;
    private IlvXMLDataSource dataSource;

    public void setProject(IlvDiagrammerProject project) {
        this.project = project;
        this.dataSource = project == null ? null : project.getDataSource();
    }

    public IlvXMLDataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(IlvXMLDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public IlvSDMEngine getEngine() {
        return engine;
    }

    public IlvSDMView getView() {
        return view;
    }

    public Iterator<Object> getAllObjects() {
        return Collections.emptyIterator();
    }
}
