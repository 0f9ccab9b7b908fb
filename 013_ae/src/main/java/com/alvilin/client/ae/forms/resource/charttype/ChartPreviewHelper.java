/*
 * Renders a chart layout to a PNG image and shows it in a modal dialog with a single OK button.
 * showDialog asks the chart factory for a chart object built from the layout and has it produce
 * PNG bytes at the requested size, 640 by 400 by default. It then decodes those bytes into an SWT
 * Image on the shell's display. PreviewDialog places the image on a label and disposes it when
 * that label is disposed.
 */
package com.alvilin.client.ae.forms.resource.charttype;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.persistence.Layout;
import com.alvilin.core.chart.ChartDef;
import com.alvilin.core.chart.ChartDisplayData;
import com.alvilin.core.chart.ChartFactory;
import com.alvilin.core.chart.ChartObject;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ChartPreviewHelper {

    private static final Logger logger = Logger.getLogger(ChartPreviewHelper.class);

    private static final String TITLE = "Chart Preview";
    public static final int DEFAULT_WIDTH = 640;
    public static final int DEFAULT_HEIGHT = 400;

    public static void showDialog(final Shell shell, final Layout layout) {
    	showDialog(shell, layout, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    /**
     * Any Throwable from rendering, decoding or opening the dialog is logged and reported to the
     * user in a warning dialog rather than propagated.
     */
    public static void showDialog(final Shell shell, final Layout layout, int width, int height) {
        try {
            Image chartImage = getChartImage(shell.getDisplay(), layout, width, height);
            new PreviewDialog(shell, chartImage).open();
        } catch (Throwable t) {
        	logger.error("Exception getting chart preview", t);
            MessageDialog.openWarning(shell, TITLE, "Unable to generate chart preview.");
        }
    }

    private static Image getChartImage(final Display display, final Layout chartLayout, int width, int height) {
        ChartFactory cf = ChartFactory.getInstance();
        // The chart definition takes the layout's name and the layout itself, and its last two
        // arguments are left null.
        ChartObject cobject = cf.getChartObject(new ChartDef(chartLayout.getName(), chartLayout, null, null));
        ChartDisplayData cdata = cobject.displayImage(new Dimension(width, height), "image/png", 0L, true);

        // get the byte array of the image stream.
        byte [] imageData = cdata.getPngImageData();

        // wrap a stream around the image
        ByteArrayInputStream inStream = new ByteArrayInputStream(imageData);
        try {
        	// SWT decodes the PNG from the stream. The returned Image holds native resources that
        	// its receiver must dispose.
        	return new Image(display, inStream);
        } finally {
        	// Closing a ByteArrayInputStream has no effect, so an IOException here is ignored.
        	try {
				inStream.close();
			} catch (IOException e) {
			}
        }
    }

    /**
     * Dialog that takes ownership of the image passed to its constructor and frees it when its
     * widgets go away.
     */
    protected static class PreviewDialog extends Dialog {

        private Image image;

        public PreviewDialog(Shell shell, Image image) {
            super(shell);
            this.image = image;
        }

        @Override
		protected void configureShell(Shell shell) {
            super.configureShell(shell);
            shell.setText(TITLE);
        }

        @Override
		protected void createButtonsForButtonBar(Composite composite) {
            // Only an OK button is created, so the dialog offers no cancel choice.
            createButton(composite, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        }

        @Override
		protected Control createDialogArea(Composite parent) {
            Composite parentComposite = (Composite) super.createDialogArea(parent);
            TWToolkit toolkit = new TWToolkit(parentComposite.getDisplay());

            Label label = toolkit.createLabel(parentComposite, "");
            label.setImage(image);
            // Tying disposal to the label frees the image once the dialog closes and its widgets
            // are torn down.
            label.addDisposeListener(new DisposeListener() {
                public void widgetDisposed(DisposeEvent event) {
                    image.dispose();
                }
            });

            return parent;
        }
    }

}
