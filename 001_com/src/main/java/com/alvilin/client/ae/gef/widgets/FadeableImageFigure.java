/*
 * Image figure that shows either its plain image or a faded copy of it from FadeHelper, chosen by
 * the faded flag.
 */
package com.alvilin.client.ae.gef.widgets;

import com.alvilin.client.ae.gef.FadeHelper;

import org.eclipse.draw2d.ImageFigure;
import org.eclipse.swt.graphics.Image;

public class FadeableImageFigure extends ImageFigure implements FadeableFigure {
  private Image image;
  /**
   * Created lazily on the first faded display and cleared whenever the image changes, so one faded
   * copy is made per image set.
   */
  private Image fadedImage;
  private boolean faded;
  public FadeableImageFigure() {
  }

  public FadeableImageFigure(Image image) {
    super(image);
  }

  public FadeableImageFigure(Image image, int alignment) {
    super(image, alignment);
  }

  public void setImage(Image image) {
    // The same-instance check keeps the cached faded copy when the same image is set again.
    if (this.image==image) { return;} 
    this.image = image;
    this.fadedImage = null;//we need a new one
    updateImage();     
  }


  public void setFaded(boolean faded) {
    if (this.faded!=faded) { 
      this.faded = faded;         
      updateImage();     
    }
  }

  /* (non-Javadoc)
   * @see com.alvilin.client.ae.gef.widgets.FadeableFigure#isFaded()
   */
  public boolean isFaded() {
    return faded;
  }

  /**
   * Hands the chosen image to the superclass, which does the actual display; setImage and setFaded
   * both route through here.
   */
  private void updateImage() {
    Image i = image;
    if (faded) {
      if (fadedImage==null) {
        fadedImage = FadeHelper.getFadedImage(image);
      }
      i = fadedImage;
    }
    super.setImage(i);
  }

}
