package com.alvilin.component.exitpoint.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemWidget;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * This class implements the Exit Point Figure for a process item. This
 * class is responsible for displaying the graphical icon to represent the Exit Point within
 * the Process canvas.
 * 
 * @see ServiceItemWidget ServiceItemWidget for more details on the interfaces and 
 * features used by this class.
 */
public class ExitPointWidget extends ServiceItemWidget {

  private static final Category logger = Category.getInstance(ExitPointWidget.class);
  
  //Layout constants.
  private static final int IMAGE_TEXT_GAP                    = 30;
  private static final int BORDER_GAP                        = 5;
  /**
   * Negative insets reach past the image on the top and left. The widget returns them from
   * getPortsToImageInsets.
   */
  private static final Insets PORTS_INSETS                   = new Insets(-6,-6,8,12);
  
  /**
   * Constructor for ExitPointWidget
   * @param exitPointAE the exit point AE
   */
  public ExitPointWidget(ExitPointAE exitPointAE) {
    // The constructor uses the same theme image that ExitPointAE.getImage returns, so the figure
    // looks the same before and after the first refresh.
    super(exitPointAE, ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage("sm32/end_event_32x32.gif"));
    
    // STEP ONE: Place the icon.
    getContentFigure().getLayoutManager().setConstraint(getIconFigure(), new Rectangle(BORDER_GAP + 1, BORDER_GAP + 1, 54, -1));
    
    // STEP TWO: If the figure also has a label, add it below the icon.
    if (hasNameLabel()) {
      // Places the label below the icon at y = 5 + iconHeight + 30. Example: a 32-pixel icon puts
      // the label at y = 67. The width of 54 matches the icon, and a height of -1 lets the layout
      // choose the height.
      getContentFigure().getLayoutManager().setConstraint(getNameLabel(), new Rectangle(BORDER_GAP + 1, BORDER_GAP + getIconFigure().getSize().height + IMAGE_TEXT_GAP, 54, -1));
    }
    
  }

    protected Insets getPortsToImageInsets() {
        return PORTS_INSETS;
    }
    
}
