package com.alvilin.component.globalexception.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemWidget;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * This class implements the Global Exception Figure for a process item. This
 * class is responsible for displaying the graphical icon to represent the Global Exception within
 * the Process canvas.
 * 
 * @see ServiceItemWidget ServiceItemWidget for more details on the interfaces and 
 * features used by this class.
 */
public class GlobalExceptionWidget extends ServiceItemWidget {

  private static final Category logger = Category.getInstance(GlobalExceptionWidget.class);
  
  //Layout constants.
  private static final int IMAGE_TEXT_GAP                    = 30;
  private static final int BORDER_GAP                        = 5;
  /**
   * These insets are the same as ExitPointWidget's, so both shapes sit the same way against their
   * ports.
   */
  private static final Insets PORTS_INSETS                   = new Insets(-6,-6,8,12);
  
  /**
   * Constructor for GlobalExceptionWidget
   * @param globalExceptionAE the global exception AE
   */
  public GlobalExceptionWidget(GlobalExceptionAE globalExceptionAE) {
    // The image path must match GlobalExceptionAE.getImage so the first refresh does not change
    // the picture.
    super(globalExceptionAE, ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage("sm32/global_exception_32x32.gif"));
    
    // STEP ONE: Place the icon.
    getContentFigure().getLayoutManager().setConstraint(getIconFigure(), new Rectangle(BORDER_GAP + 1, BORDER_GAP + 1, 54, -1));
    
    // STEP TWO: If the figure also has a label, add it below the icon.
    if (hasNameLabel()) {
      // The label y is 5 + iconHeight + 30, which is 67 for a 32-pixel icon. The width of 54 keeps
      // it aligned with the icon column.
      getContentFigure().getLayoutManager().setConstraint(getNameLabel(), new Rectangle(BORDER_GAP + 1, BORDER_GAP + getIconFigure().getSize().height + IMAGE_TEXT_GAP, 54, -1));
    }
    
  }

    protected Insets getPortsToImageInsets() {
        return PORTS_INSETS;
    }
    
}
