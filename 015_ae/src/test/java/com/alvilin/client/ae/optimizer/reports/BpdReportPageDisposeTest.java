package com.alvilin.client.ae.optimizer.reports;

import static org.junit.Assert.assertFalse;

import com.alvilin.client.ae.analyzer.analysis.util.AbstractHtmlAnalysisReport;
import com.alvilin.client.ae.analyzer.analysis.util.ITWAnalysisReport;
import com.alvilin.client.ae.widgets.complex.TWSection;

import java.lang.reflect.Method;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.junit.Assume;
import org.junit.Test;

/**
 * The process summary's section in the Live Reports, disposed when the mode or the editor changes:
 * the report's browser runs the event loop while it is disposed, which paints the section.
 */
public class BpdReportPageDisposeTest
{
    /** The processor with a plain HTML report in place of the scenario's. */
    static class Page extends BpdReportProcessor
    {
        @Override
        protected ITWAnalysisReport createHTMLReport()
        {
            return new AbstractHtmlAnalysisReport("Process Analysis", "HTML report", null) {
                protected String getHtml()
                {
                    return "<html><body>Summary</body></html>";
                }

                protected String getCsv()
                {
                    return null;
                }
            };
        }
    }

    @Test
    public void theReportsBrowserGoesBeforeTheSectionsTitle() throws Exception
    {
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        try
        {
            // the summary section and its client, as createPageContents makes them
            TWSection section = TWSection.createSection(shell, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED,
                new FormToolkit(display));
            Composite client = new Composite(section, 0);
            section.setClient(client);
            Method addTable = BpdReportProcessor.class.getDeclaredMethod("addTable", Composite.class);
            addTable.setAccessible(true);
            addTable.invoke(BpdSummaryReportTest.allocate(Page.class), client);
            // the report needs SWT's browser on this machine
            Assume.assumeTrue(client.getChildren().length == 1);

            // the browser's dispose runs the event loop, which paints the section with its twistie
            final Control twistie = section.getChildren()[0];
            final boolean[] twistieGone = new boolean[1];
            client.getChildren()[0].addDisposeListener(e -> twistieGone[0] = twistie.isDisposed());
            section.dispose();
            assertFalse("the section's twistie went before the report's browser", twistieGone[0]);
        }
        finally
        {
            shell.dispose();
        }
    }
}
