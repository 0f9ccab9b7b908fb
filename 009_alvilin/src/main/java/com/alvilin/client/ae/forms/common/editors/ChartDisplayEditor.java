/*
 * Shows a preview image of a chart layout on a property-editor canvas. setValue stores a layout
 * reference and calls updateImage, which schedules a background job that rebuilds the image
 * through getImage and then asks the UI thread to redraw. paintControl draws that image, or a
 * status text when there is none. The image field is shared between the job and the UI thread.
 * getImage and paintControl both synchronize on the editor, so painting never overlaps getImage
 * disposing and replacing the image.
 */
package com.alvilin.client.ae.forms.common.editors;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.chart.ChartDef;
import com.alvilin.core.chart.ChartDisplayData;
import com.alvilin.core.chart.ChartFactory;
import com.alvilin.core.chart.ChartObject;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

@SuppressWarnings("unchecked")
public class ChartDisplayEditor extends LabelPropertyEditor implements PaintListener
{

  private static final Logger logger = Logger.getLogger(ChartDisplayEditor.class);

  private Canvas canvas;
  private Image image = null;
  private Reference<POType.Layout> layoutRef;
  /**
   * Holds the last known canvas size in pixels, which getImage uses to size the rendered chart; it
   * is refreshed on each resize.
   */
  protected Point size;
  /**
   * isUpdatingImage stays true while a job is scheduled or running. updateImageAgain records any
   * request that arrives in the meantime, so that one more job follows.
   */
  private boolean isUpdatingImage;
  private boolean updateImageAgain;
  /**
   * Set on resize and cleared when a new image is built; while it is set, paintControl stretches
   * the old image to the new canvas bounds.
   */
  protected boolean imageSizeWrong;

  /**
   * This is the total margin in pixels, and half of it insets the image on each side.
   */
  private static int MARGIN = 6;

  @Override
  protected void createEditorWidget(Composite parent, Map settings) {
    editorWidget = canvas = new Canvas(parent, SWT.NONE);
    size = canvas.getSize();

    // SWT images hold operating-system resources that garbage collection does not free, so the
    // image is released together with the canvas.
    editorWidget.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        if (image != null)
          { image.dispose(); image = null; }
      }
    });

    canvas.addControlListener(new ControlListener() {
      public void controlMoved(ControlEvent e) {
      }
      public void controlResized(ControlEvent e) {
        // get canvas size.
        size = canvas.getSize();
        // The current image keeps its old size until the job replaces it, so it is marked for
        // scaling at paint time.
        imageSizeWrong = true;
        updateImage();
      }
    });

    // Let the canvas fill its cell across three columns
    GridData gd = createEditorWidgetGridData(editorWidget, parent, settings);
    gd.horizontalAlignment = SWT.FILL;
    gd.verticalAlignment = SWT.FILL;
    gd.horizontalSpan = 3;
    editorWidget.setLayoutData(gd);

    canvas.addPaintListener(this);
  }

  /**
   * Requests are merged: a call made while a job is pending only sets updateImageAgain, and the
   * finishing job calls updateImage once more. A burst of resizes or value changes therefore
   * causes at most one extra rebuild.
   */
  public synchronized void updateImage() {
    if (!isUpdatingImage) {
      isUpdatingImage = true;
      updateImageAgain = false;
      Job job = new Job("Updating Chart Preview") {

        @SuppressWarnings("unchecked")
        protected IStatus run(IProgressMonitor monitor) {
          // Need to make sure we are not disposed by the time we get to run this...
          if (canvas != null && !canvas.isDisposed()) {
            // Set up the canvas preview image
            canvas.getDisplay().asyncExec(new Runnable() {
              // asyncExec is needed because the job runs off the UI thread and SWT widgets may
              // only be used from it. Each runnable checks disposal again, since the canvas may be
              // gone by the time it runs.
              @UIThread
              public void run() {
                if (canvas != null && !canvas.isDisposed()) {
                  canvas.redraw();
                }
              }
            });

            // Builds the new image on the job thread; the result is kept in the image field, so
            // the return value is not used here.
            getImage();

            if (canvas != null && !canvas.isDisposed()) {
              canvas.getDisplay().asyncExec(new Runnable() {
                @UIThread
                public void run() {
                  if (canvas != null && !canvas.isDisposed()) {
                    canvas.redraw();
                  }
                }
              });
            }

            // The flag is cleared before updateImageAgain is checked, so the recursive updateImage
            // call schedules a new job instead of only setting the flag again.
            isUpdatingImage = false;

            if (updateImageAgain) {
              updateImage();
            }
          }
          return Status.OK_STATUS;

        }

      };
      job.schedule();
    } else {
      // We're asked to update when we're busy.  Set the flag so we update again afterwards.
      updateImageAgain = true;
    }

  }

  protected void updateChartImage() {
    // For extension
  }

  @Override
  public void setValue(Object value)
  {
    // The value is expected to be a layout Reference; any other non-null type throws
    // ClassCastException here.
    this.layoutRef = (Reference<POType.Layout>)value;
    updateImage();
  }

  /**
   * The previous image is always disposed first. After a failed or non-chart lookup, image is
   * therefore null and paintControl shows the status text.
   */
  protected synchronized Image getImage()
  {
    if (image != null) {
      image.dispose();
      image = null;
    }
    if (layoutRef != null) {
      try {
        VersioningContext context;
        // The reference is resolved in the versioning context of the edited object when that is a
        // persistent object, and in the library's context otherwise.
        if (getData() instanceof AbstractPO) {
          context = ((AbstractPO)getData()).getVersioningContext();
        } else {
          context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        }
        ResolvedID<POType.Layout> resolvedLayoutId = Reference.resolveQuietly(context, layoutRef);
        Layout layout = null;
        if (resolvedLayoutId != null) {
          layout = LayoutFactory.getInstance().findByPrimaryKey(resolvedLayoutId);
        }

        // Only layouts whose document type is "chart" are rendered; any other layout leaves the
        // image null.
        if (layout != null && "chart".equals(layout.getDocumentType())) {
          imageSizeWrong = false;
          image = getImage(layout);
          return image;
        }
      } catch (AlraNoException e) {
        // Load failures are logged and end in a null image instead of propagating.
        logger.warn("Failed to load layout", e);
      }
    }

    return null;
  }

  private Image getImage(Layout chartLayout) {
    try {
      ChartFactory cf = ChartFactory.getInstance();
      ChartObject cobject = cf.getChartObject(new ChartDef(chartLayout.getName(), chartLayout, null, null));
      // setupChartObject lets subclasses adjust the chart before it is rendered. Example: a 200 by
      // 20 canvas requests a 194 by 25 image.
      setupChartObject(cobject);

      // Render at the canvas size less the margin, but at least 25 pixels.
      ChartDisplayData cdata = cobject.displayImage(
          new Dimension(Math.max(size.x - MARGIN, 25), Math.max(size.y - MARGIN, 25)), "image/png",
          0L, true);

      // The chart is rendered to PNG bytes, which are decoded into an SWT image on the canvas's
      // display.
      byte[] imageData = cdata.getPngImageData();
      ByteArrayInputStream inStream = new ByteArrayInputStream(imageData);
      try {
        // The finally block closes the stream whether or not decoding succeeds, and any exception,
        // including a decode failure, is logged and yields null.
        return new Image(canvas.getDisplay(), inStream);
      } finally {
        inStream.close();
      }
    } catch (Exception e) {
      logger.error("Exception getting image for layout", e);
      return null;
    }
  }

  protected void setupChartObject(ChartObject cobject) {
    // For further extension
  }

  @Override
  public void updateValue()
  {

  }

  public synchronized void paintControl(PaintEvent e) {

    GC gc = e.gc;
    if (image != null) {
      // Example: an image built for a 300 by 200 canvas, shown after a resize to 400 by 300, is
      // stretched to 394 by 294 at offset 3,3.
      if (this.imageSizeWrong) {
        final Rectangle b = canvas.getBounds();

        gc.drawImage(this.image, 0, 0, this.image.getBounds().width, this.image.getBounds().height, MARGIN / 2, MARGIN / 2, b.width - MARGIN, b.height - MARGIN);
      } else {
        // The image is drawn at its natural size, inset by half the margin.
        gc.drawImage(this.image, MARGIN / 2, MARGIN / 2);
      }
    }
    else {
      final Rectangle b = canvas.getBounds();
      // Without a reference the user is asked to pick a chart. With one, a null image means either
      // a rebuild is pending or the layout could not be rendered.
      if (layoutRef == null) {
        gc.drawText("Select Chart to see Preview", b.width / 2 - 50, b.height / 2);
      } else {
        gc.drawText("Updating Chart Preview", b.width / 2 - 50, b.height / 2);
      }
    }
  }
}
