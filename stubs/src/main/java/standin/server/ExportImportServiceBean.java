// Stand-in for the export/import service behind ejb/ExportImportService: the process report of Generate Report, written by the processes' own export.
package standin.server;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.expimp.ExportImportContext;

/** Answers basicReport only, the call that the designer makes of this service. */
public class ExportImportServiceBean {

    private final StandinServer server;

    ExportImportServiceBean(StandinServer server) {
        this.server = server;
    }

    /**
     * One XML report a process of the context: a root "report" holding the element "bpd" with the
     * process's export (its header fields, bpdId among them, and its BusinessProcessDiagram).
     */
    @SuppressWarnings("rawtypes")
    public List basicReport(VersioningContext context, List processIds) throws AlraNoException {
        String bucket = server.bucket(context);
        List<String> reports = new ArrayList<String>();
        for (Object id : processIds) {
            BPDTransferDataHelper process = (BPDTransferDataHelper) server.store().find(bucket, (ID<?>) id);
            if (process == null) {
                throw new AlraNoException("No process " + id + " in " + context);
            }
            process.setVersioningContext(context);
            Element bpd = new Element("bpd");
            process.export(bpd, new ExportImportContext(context));
            reports.add(XMLUtilities.getXMLAsString(new Element("report").addContent(bpd)));
        }
        return reports;
    }
}
