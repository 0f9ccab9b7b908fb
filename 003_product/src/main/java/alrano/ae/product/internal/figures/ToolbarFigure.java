/*
 * Lays out the main toolbar as one row of a four-column grid: the perspective selector, a group of
 * left-side buttons, a centre area that is registered with ToolbarUtils as the parent for
 * messages, and a group of right-side buttons. Buttons are added later through the two add
 * methods. Each of them takes the action out of an ActionContributionItem, or else casts the item
 * itself to IAction. The centre is the only column that takes extra width, so it pushes the right
 * group to the far edge. The background is painted by DrawUtils.
 */
package alrano.ae.product.internal.figures;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;

import alrano.ae.product.DrawUtils;
import alrano.ae.product.util.ToolbarUtils;

public class ToolbarFigure extends Figure
{
   
   private Figure leftButtons;
   private Figure rightButtons;
   
   public ToolbarFigure()
   {
      // Four columns of unequal width for the four children, with 7 px on the left and right and
      // no gaps between cells.
      GridLayout rootLayout = new GridLayout(4, false);
      rootLayout.marginHeight = 0;
      rootLayout.marginWidth = 7;
      rootLayout.horizontalSpacing = 0;
      rootLayout.verticalSpacing = 0;
      setLayoutManager(rootLayout);
      
      Figure perspectivesSection = new Figure();
      add(perspectivesSection);
      GridLayout perspLayout = new GridLayout(1, true);
      perspectivesSection.setLayoutManager(perspLayout);
      // GridData takes horizontal alignment, vertical alignment, then whether to grab extra width
      // and height. Every section grabs height and is vertically centred.
      rootLayout.setConstraint(perspectivesSection, new GridData(GridData.BEGINNING, GridData.CENTER, false, true));

      PerspectiveSelector selector = new PerspectiveSelector();
      perspectivesSection.add(selector);
      perspLayout.setConstraint(selector, new GridData(GridData.CENTER, GridData.CENTER, false, true));
      
      leftButtons = new Figure();
      // MarginBorder takes top, left, bottom and right, so this leaves a 25 px gap between the
      // perspective selector and the first left button.
      leftButtons.setBorder(new MarginBorder(0, 25, 0,0));
      add(leftButtons);
      rootLayout.setConstraint(leftButtons, new GridData(GridData.BEGINNING, GridData.CENTER, false, true));
      
      // Horizontal ToolbarLayout. With observeVisibility on, hidden buttons take no space.
      ToolbarLayout leftButtonsLayout = new ToolbarLayout(true);
      leftButtonsLayout.setObserveVisibility(true);
      leftButtonsLayout.setStretchMinorAxis(true);
      leftButtonsLayout.setMinorAlignment(ToolbarLayout.ALIGN_CENTER);
      leftButtonsLayout.setSpacing(0);
      leftButtons.setLayoutManager(leftButtonsLayout);
      
      Figure center = new Figure();
      add(center);
      GridLayout centerLayout = new GridLayout(1, true);
      center.setLayoutManager(centerLayout);
      // The only cell that grabs horizontal space, so any width the other sections do not need
      // goes to the centre area.
      rootLayout.setConstraint(center, new GridData(GridData.CENTER, GridData.CENTER, true, true));
      // The centre figure is handed over so that ToolbarUtils can place messages into it.
      ToolbarUtils.setMessageParentFigure(center);
      
      // Other Buttons
      rightButtons = new Figure();
      rightButtons.setBorder(new MarginBorder(0, 0, 0, 10));
      FlowLayout rightLayout = new FlowLayout();
      rightLayout.setObserveVisibility(true);
      // In this horizontal FlowLayout, the minor spacing is the 20 px gap between buttons in the
      // same row.
      rightLayout.setMinorSpacing(20);
      rightLayout.setMinorAlignment(FlowLayout.ALIGN_CENTER);
      rightButtons.setLayoutManager(rightLayout);
      rightButtons.setMinimumSize(new Dimension(500, 30));
      add(rightButtons);
      rootLayout.setConstraint(rightButtons, new GridData(GridData.END, GridData.CENTER, false, true));
   }
   
   public void addGlobalContribution(IContributionItem item)
   {
      // Any item that is not an ActionContributionItem must itself implement IAction; otherwise
      // the cast throws ClassCastException.
      if(item instanceof ActionContributionItem){
         leftButtons.add(new ToolbarButton(((ActionContributionItem)item).getAction()));
      }else{
         leftButtons.add(new ToolbarButton((IAction) item));
      }
   }
   
   /**
    * Works like addGlobalContribution, but adds the button to the right-hand group.
    */
   public void addGlobalContributionRight(IContributionItem item)
   {
      ToolbarButton toolbarButton;
      if(item instanceof ActionContributionItem){
         toolbarButton = new ToolbarButton(((ActionContributionItem)item).getAction());
      }else{
         toolbarButton = new ToolbarButton((IAction) item);
      }
      
      rightButtons.add(toolbarButton);
      rightButtons.setConstraint(toolbarButton, BorderLayout.LEFT);
   }
   
   /* (non-Javadoc)
    * @see org.eclipse.draw2d.Figure#paintFigure(org.eclipse.draw2d.Graphics)
    */
   
   @Override
   protected void paintFigure(Graphics graphics)
   {
      super.paintFigure(graphics);
      
      // DrawUtils receives a copy, so nothing it does to the rectangle changes this figure's
      // bounds.
      Rectangle b = new Rectangle(getBounds());
      DrawUtils.drawToolbar(graphics, b);
   }
   
}
