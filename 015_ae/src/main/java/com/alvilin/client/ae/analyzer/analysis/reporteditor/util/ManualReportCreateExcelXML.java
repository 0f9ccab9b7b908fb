/*
 * Exports the raw rows of a manual report as a spreadsheet XML workbook and opens it. The
 * constructor schedules a ManualReportExecuteQuery job; its doUpdateUI callback receives the
 * labels and data, writes a header row of the two axis field names and then one row per data
 * value, saves the text to a temporary UTF-8 file and launches the program registered for xls
 * files. If none is registered, an error dialog is queued on the UI thread instead.
 */
package com.alvilin.client.ae.analyzer.analysis.reporteditor.util;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.data.share.analyzer.ManualBusinessDataModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.IOException;
import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ManualReportCreateExcelXML {
    public ManualBusinessDataModel model;

    public ManualReportCreateExcelXML(final ManualBusinessDataModel model) {
        this.model = model;
        // model.getDiagram() is cast to BPDBusinessProcessDiagramImpl, so any other diagram type
        // throws ClassCastException here.
        ManualReportExecuteQuery executeQuery = new ManualReportExecuteQuery( model, (BPDBusinessProcessDiagramImpl) model.getDiagram(), true ) {
            protected void doUpdateUI(Object serverOperationObject) {
                // The result is an array whose element 0 holds the label Vector and element 1 the
                // data Vector; labels needs at least as many entries as data, since both are read
                // at the same index.
                Vector labels = (Vector) ((Object[])serverOperationObject)[0];
                Vector data = (Vector) ((Object[])serverOperationObject)[1];

                StringBuffer xslXml = new StringBuffer();
                xslXml.append("<?xml version=\"1.0\"?>\n<?mso-application progid=\"Excel.Sheet\"?>\n<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\"\n");
                xslXml.append("xmlns:o=\"urn:schemas-microsoft-com:office:office\"\nxmlns:x=\"urn:schemas-microsoft-com:office:excel\"\nxmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\"\n");
                xslXml.append("xmlns:html=\"http://www.w3.org/TR/REC-html40\">\n");
                xslXml.append("<DocumentProperties xmlns=\"urn:schemas-microsoft-com:office:office\">\n<Company>Sample Vendor - Process Suite</Company>\n</DocumentProperties>\n");
                xslXml.append("<Styles><Style ss:ID=\"s21\"><NumberFormat ss:Format=\"Fixed\"/></Style><Style ss:ID=\"s24\"><Font x:Family=\"Swiss\" ss:Bold=\"1\"/></Style>");
                xslXml.append("<Style ss:ID=\"s22\"><NumberFormat/></Style><Style ss:ID=\"s23\"><NumberFormat ss:Format=\"m/d/yy\\ h:mm;@\"/>");
                xslXml.append("</Style></Styles>");
                xslXml.append("<Worksheet ss:Name=\"Raw Ad-Hoc Data\">\n<Table x:FullColumns=\"1\" x:FullRows=\"1\">\n");
                // Three column styles and a bold header-row style are declared; each later row
                // pairs label i as a string cell with data value i as a number cell.
                xslXml.append("<Column ss:StyleID=\"s22\"/><Column ss:StyleID=\"s21\"/><Column ss:StyleID=\"s23\"/>");
                xslXml.append("<Row ss:StyleID=\"s24\"><Cell><Data ss:Type=\"String\">");
                xslXml.append(model.getXAxisBinding().getFieldName());
                xslXml.append("</Data></Cell>");
                xslXml.append("<Cell><Data ss:Type=\"String\">");
                xslXml.append(model.getYAxisBinding().getFieldName());
                xslXml.append("</Data></Cell></Row>\n");

                for (int i = 0; i < data.size(); i++) {
                    Object value = data.get(i);
                    Object label = labels.get(i);
                    xslXml.append("<Row><Cell><Data ss:Type=\"String\">");
                    xslXml.append(escapeXml(label));
                    xslXml.append("</Data></Cell>");
                    xslXml.append("<Cell><Data ss:Type=\"Number\">");
                    xslXml.append(value);
                    xslXml.append("</Data></Cell></Row>\n");
                }

                xslXml.append("</Table>\n</Worksheet>\n</Workbook>\n");
                File file = null;
                BufferedWriter out = null;
                try {
                    // An IOException while creating or writing the file is only printed; the
                    // finally block still closes the writer if it was opened.
                    file = File.createTempFile("adhocreport", ".xml");
                    out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
                    out.write(xslXml.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (out != null)
                            out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // When no program is registered for the extension, asyncExec queues the dialog on
                // the display thread, where SWT widgets are created; the dialog is skipped if no
                // workbench window is active.
                Program p = Program.findProgram("xls");
                if (p != null)
                    p.execute(file.toString());
                else {
                    Display.getDefault().asyncExec(new Runnable() {
                        @UIThread
                        public void run() {
                            IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                            if (activeWorkbenchWindow != null) {
                                MessageDialog.openError(activeWorkbenchWindow.getShell(), "Error", "Couldn't find an appropriate handler for XLS files.  You must install Excel in order to export raw report data.");
                            }
                        }
                    });
                }
            }
        };
        // Nothing is exported until the scheduled job finishes and calls doUpdateUI.
        executeQuery.schedule();
    }

    // Makes a cell value safe to embed as XML text
    private static String escapeXml(Object value) {
        // String.valueOf turns null into the text "null". Ampersands are replaced first so the
        // entities added for < and > are not escaped again: a<b&c becomes a&lt;b&amp;c.
        String text = String.valueOf(value);
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
