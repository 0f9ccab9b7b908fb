// Stand-in for the commercial diagram library's XML data source of a diagram; only the members this project calls.
package ilog.views.diagrammer.datasource;

import java.net.URL;

public class IlvXMLDataSource {
    private URL dataURL;

    public void setDataURL(URL dataURL) {
        this.dataURL = dataURL;
    }

    public URL getDataURL() {
        return dataURL;
    }
}
