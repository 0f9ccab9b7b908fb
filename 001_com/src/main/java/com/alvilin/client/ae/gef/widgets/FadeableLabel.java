/*
 * Label that draws a faded icon and faded colours while its faded flag is set. The plain icon is
 * kept, and a faded copy from FadeHelper is made on first need and dropped when the icon changes.
 * Painting swaps in a faded foreground, plus a faded background for opaque labels, before the
 * inherited painting runs.
 */
package com.alvilin.client.ae.gef.widgets;

import com.alvilin.client.ae.gef.FadeHelper;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.swt.graphics.Image;

public class FadeableLabel extends Label implements FadeableFigure {

  private boolean faded;
  private Image image;
  private Image fadedImage;
  
  public void setIcon(Image image) {
    // Setting the same icon instance again returns early, so the cached faded copy survives.
    if (image==this.image) { return; }
    this.image = image;
    this.fadedImage = null;//we need to grab a new one
      updateImage();
    
  }

  private void updateImage() {
    if (faded) {
      if (fadedImage == null) {
        fadedImage = FadeHelper.getFadedImage(image);
      }
      super.setIcon(fadedImage);
    } else {
      super.setIcon(image);      
    }
  }

  /* (non-Javadoc)
   * @see com.alvilin.client.ae.gef.widgets.FadeableFigure#setFaded(boolean)
   */
  public void setFaded(boolean faded) {
    if (faded==this.faded) { return; }
    this.faded = faded;
    updateImage();
    // Repaints after updating the icon because the colours used by paintFigure also depend on the
    // flag.
    repaint();
  }

  /* (non-Javadoc)
   * @see com.alvilin.client.ae.gef.widgets.FadeableFigure#isFaded()
   */
  public boolean isFaded() {
    return faded;
  }

  protected void paintFigure(Graphics graphics) {
    setFadedColor(graphics);
    super.paintFigure(graphics);    
  }

  /**
   * The background is faded only for an opaque label because only then is the background filled.
   */
  protected void setFadedColor(Graphics graphics) {
    if (faded) {
      graphics.setForegroundColor(FadeHelper.getFadedColor(getForegroundColor()));
      if (isOpaque()) { //!!!should we be faking it or actually respect the opaque state of the background?
        graphics.setBackgroundColor(FadeHelper.getFadedColor(getBackgroundColor()));
      }
    }
  }
}
