/*
 * Draws an activity shape on the diagram: the theme image from the superclass, the name wrapped
 * and centred inside the content figure, and small marker images placed at fixed points of that
 * figure. Callers switch markers on and off with the add and remove pairs. Each marker figure is
 * created on its first add and then reused. Fade state is shared: setFaded passes it to the
 * markers already built, and markers built later copy isFaded() when they are created. paint draws
 * the label first and the tokens after it, which is why paintTokens is left empty.
 */
package com.alvilin.bpd.component.flowcomponent.activity.ae;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.view.FlowObjectWidget;
import com.alvilin.client.ae.gef.widgets.FadeableImageFigure;
import com.alvilin.client.ae.office.OfficePluginProxy;
import com.alvilin.client.ae.util.FontUtils;
import com.alvilin.core.AlraNoException;

import org.apache.log4j.Category;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class ActivityWidget extends FlowObjectWidget {

   private static final Category logger = Category.getInstance(ActivityWidget.class);

   /**
    * Pixels by which calculateTokenLocation moves the token to the left.
    */
   private static final int BORDER_GAP=5;

   /**
    * Label text. While it is null, paint draws no label and only draws the tokens.
    */
   private String name;
   private FadeableImageFigure postImage;
   private FadeableImageFigure preImage;
   private FadeableImageFigure multiImage;
   private FadeableImageFigure loopImage;
   private FadeableImageFigure plusImage;
   private FadeableImageFigure subBPDImage;
   private FadeableImageFigure sharepointImage;
   private FadeableImageFigure infoPathImage;
   private FadeableImageFigure injectionImage;

   /**
    * The activity theme image is handed to the superclass, which shows it as the shape.
    */
   public ActivityWidget(ActivityAE e) {
      super(e, AEPlugin.getAEPlugin().getThemeImage("bpd/activity_75x55.gif"));
   }

   public void setName(String name) {
      this.name = name;
      // Repaints so the new text shows at once.
      repaint();
   }

   public void paint(Graphics graphics) {
      super.paint(graphics);

      if (name != null) {
         // The inherited lines list is read right after this call. The value 76 is passed as
         // given, along with the current font.
         formatTextForLabel(name, 76, graphics.getFont());

         // Moves the origin to the content figure's corner so every x and y below is relative to
         // it. The move is undone after drawing, so super.paintTokens and later painting see the
         // original origin.
         Rectangle contentFigureBounds = getContentFigure().getBounds();

         // write the centered label to the graphics
         graphics.translate(contentFigureBounds.x, contentFigureBounds.y);

         // The text block starts half the spare height down. For example, a content height of 60,
         // a font height of 12 and 3 lines give y = (60 - 36) / 2 = 12.
         int height = graphics.getFontMetrics().getHeight();
         int y = (contentFigureBounds.height - height * lines.size()) / 2;

         if (!isEnabled()) {
            // When disabled, a light copy is drawn one pixel right and down as a shadow, and then
            // the darker text is drawn at the original place.
            graphics.translate(1, 1);
            graphics.setForegroundColor(getFadeAwareColor(ColorConstants.buttonLightest));

            // draw the shadowed label
            for (int i = 0; i < lines.size(); i++) {
               int w = FontUtils.calculateStringWidth((String) lines.get(i), graphics.getFont());
               // Each line is centred on its own. A content width of 80 and a text width of 40
               // give x = (80 - 40) / 2 = 20.
               int x = (contentFigureBounds.width - w) / 2;
               graphics.drawText(lines.get(i).toString(), x, y);
               y += height;
            }
            // Undoes the shadow offset before the main pass.
            graphics.translate(-1, -1);

            // label color should be darker than the shadow
            graphics.setForegroundColor(getFadeAwareColor(ColorConstants.buttonDarker));
            // The shadow loop moved y past the last line, so y is reset to the top of the block.
            y = (contentFigureBounds.height - height * lines.size()) / 2;
            for (int i = 0; i < lines.size(); i++) {
               int w = FigureUtilities.getTextWidth((String) lines.get(i), graphics.getFont());
               int x = (contentFigureBounds.width - w) / 2;
               graphics.drawText((String) lines.get(i), x, y);
               y += height;
            }
         } else {
            // When enabled, one pass is drawn in the widget's own foreground colour, taken through
            // the fade-aware lookup.
            graphics.setForegroundColor(getFadeAwareColor(getForegroundColor()));
            // simply draw the centered label
            for (int i = 0; i < lines.size(); i++) {
               int w = FigureUtilities.getTextWidth((String) lines.get(i), graphics.getFont());
               int x = (contentFigureBounds.width - w) / 2;
               graphics.drawText((String) lines.get(i), x, y);
               y += height;
            }
         }
         // Restores the origin that was moved at the top of this block.
         graphics.translate(-contentFigureBounds.x, -contentFigureBounds.y);
      }
      // Tokens are drawn last so they sit over the label. The local paintTokens is empty, so they
      // are not drawn a second time.
      super.paintTokens(graphics);
   }

   protected void paintTokens(Graphics graphics) {
      // override so we don't call it here, but from paint instead
   }

   /**
    * The name is painted by paint itself, so no separate name label is reported.
    */
   protected boolean hasNameLabel() {
      return false;
   }

   /**
    * Returns a copy of the superclass bounds shifted by findRequiredContentFigureOffset, leaving
    * the superclass rectangle unchanged. For example, an offset of (3, 4) turns x = 10, y = 20
    * into 13, 24.
    */
   public Rectangle getBounds() {
      Rectangle rect=super.getBounds().getCopy();
      Point offset = findRequiredContentFigureOffset();
      rect.x += offset.x;
      rect.y += offset.y;
      return rect;
   }

   /**
    * Moves the inherited token point left by BORDER_GAP and up by 25, so (100, 80) becomes (95,
    * 55).
    */
   protected Point calculateTokenLocation() {
      Point result= super.calculateTokenLocation();
      result.x-=BORDER_GAP;
      result.y-=25;
      return result;
   }

   /**
    * Markers are placed by a Rectangle constraint on the content figure's layout manager, with -1
    * given for width and height. The pre marker sits at (6, 6) and the post marker at (73, 6).
    */
   public void addPreImage() {
      getContentFigure().add(getPreImage());
      getContentFigure().getLayoutManager().setConstraint(getPreImage(), new Rectangle(6,6,-1,-1));
   }

   /**
    * Built on first use and then reused. The current fade state is copied in, so a marker made
    * after setFaded still matches the widget.
    */
   private ImageFigure getPreImage() {
      if (preImage==null) {
         preImage = new FadeableImageFigure(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ACTIVITY_PRE_POST_7x7));
         preImage.setFaded(isFaded());
      }
      return preImage;
   }

   public void removePreImage() {
      // remove it even it wasn't set to true, I guess it doesn't matter
      if (preImage != null) {
         getContentFigure().remove(preImage);
      }
   }

   public void addPostImage() {
      getContentFigure().add(getPostImage());
      getContentFigure().getLayoutManager().setConstraint(getPostImage(), new Rectangle(73,6,-1,-1));
   }

   private ImageFigure getPostImage() {
      if (postImage == null) {
         postImage = new FadeableImageFigure(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ACTIVITY_PRE_POST_7x7));
         postImage.setFaded(isFaded());
      }
      return postImage;
   }

   public void removePostImage() {
      // remove it even it wasn't set to true, I guess it doesn't matter
      if (postImage != null) {
         getContentFigure().remove(postImage);
      }
   }

   /**
    * The loop and multi markers share position (6, 60), so adding both puts one over the other.
    */
   public void addLoopImage() {
      getContentFigure().add(getLoopImage());
      getContentFigure().getLayoutManager().setConstraint(getLoopImage(), new Rectangle(6,60,-1,-1));
   }

   private ImageFigure getLoopImage() {
      if (loopImage==null) {
         loopImage = new FadeableImageFigure(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ACTIVITY_LOOP_7x7));
         loopImage.setFaded(isFaded());
      }
      return loopImage;
   }

   /**
    * The parent check skips the removal when the marker was never added or has already been
    * removed. The debug line logs the current parent.
    */
   public void removeLoopImage() {
      if (loopImage != null && loopImage.getParent() != null) {
         if (logger.isDebugEnabled()) {
            logger.debug("loopImage: " + loopImage.getParent());
         }
         getContentFigure().remove(loopImage);
      }
   }

   public void addMultiImage() {
      getContentFigure().add(getMultiImage());
      getContentFigure().getLayoutManager().setConstraint(getMultiImage(), new Rectangle(6,60,-1,-1));
   }

   private ImageFigure getMultiImage() {
      if (multiImage==null) {
         multiImage = new FadeableImageFigure(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ACTIVITY_MULTI_7x7));
         multiImage.setFaded(isFaded());
      }
      return multiImage;
   }

   public void removeMultiImage() {
      if (multiImage!= null && multiImage.getParent() != null) {
         if (logger.isDebugEnabled()) {
            logger.debug("multiImage: " + multiImage.getParent());
         }
         getContentFigure().remove(multiImage);
      }
   }

   /**
    * The plus, sub-BPD and injection markers all share position (83, 60).
    */
   public void addPlusImage() {
      getContentFigure().add(getPlusImage());
      getContentFigure().getLayoutManager().setConstraint(getPlusImage(), new Rectangle(83,60,-1,-1));
   }

   /**
    * Does nothing unless the office plugin proxy reports ready. The SharePoint and InfoPath
    * markers share position (39, 8).
    */
   public void addSharepointImage() {
      if (OfficePluginProxy.isReady()) {
         getContentFigure().add(getSharepointImage());
         getContentFigure().getLayoutManager().setConstraint(getSharepointImage(), new Rectangle(39, 8, -1, -1));
      }
   }

   /**
    * Because the field is already known to be non-null here, the getter just returns the existing
    * figure.
    */
   public void removeSharepointImage() {
      if (sharepointImage != null && sharepointImage.getParent() != null) {
         getContentFigure().remove(getSharepointImage());
      }
   }

   public void addInfoPathImage() {
      if (OfficePluginProxy.isReady()) {
         getContentFigure().add(getInfoPathImage());
         getContentFigure().getLayoutManager().setConstraint(getInfoPathImage(), new Rectangle(39, 8, -1, -1));
      }
   }

   public void removeInfoPathImage() {
      if (infoPathImage != null && infoPathImage.getParent() != null) {
         getContentFigure().remove(getInfoPathImage());
      }
   }

   /**
    * Returns null when the proxy is not ready or when loading the image throws AlraNoException,
    * which is logged. The field stays null after a failure, so the next call tries to load it
    * again.
    */
   private ImageFigure getSharepointImage() {
      if (sharepointImage == null) {
         if (OfficePluginProxy.isReady()) {
            try {
               sharepointImage = new FadeableImageFigure(OfficePluginProxy.getImage("library16/sharepoint_16x16.gif"));
               sharepointImage.setFaded(isFaded());
            } catch (AlraNoException ex) {
               logger.error("Exception thrown while attempting to load the Sharepoint Form image from the office plugin", ex);
            }
         }
      }
      return sharepointImage;
   }

   private ImageFigure getInfoPathImage() {
      if (infoPathImage == null) {
         if (OfficePluginProxy.isReady()) {
            try {
               infoPathImage = new FadeableImageFigure(OfficePluginProxy.getImage("library16/infopath_16x16.gif"));
               infoPathImage.setFaded(isFaded());
            } catch (AlraNoException ex) {
               logger.error("Exception thrown while attempting to load the InfoPath Form image from the office plugin", ex);
            }
         }
      }
      return infoPathImage;
   }

   private ImageFigure getPlusImage() {
      if (plusImage==null) {
         plusImage = new FadeableImageFigure(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ACTIVITY_PLUS_7x7));
         plusImage.setFaded(isFaded());
      }
      return plusImage;
   }

   public void removePlusImage() {
      if (plusImage!= null && plusImage.getParent() != null) {
         getContentFigure().remove(getPlusImage());
      }
   }

   public void addSubBPDImage() {
      getContentFigure().add(getSubBPDImage());
      getContentFigure().getLayoutManager().setConstraint(getSubBPDImage(), new Rectangle(83,60,-1,-1));
   }

   private ImageFigure getSubBPDImage() {
      if (subBPDImage==null) {
         subBPDImage = new FadeableImageFigure(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ACTIVITY_SUB_BPD_7x7));
         subBPDImage.setFaded(isFaded());
      }
      return subBPDImage;
   }

   public void removeSubBPDImage() {
      if (subBPDImage!= null && subBPDImage.getParent() != null) {
         getContentFigure().remove(getSubBPDImage());
      }
   }

   private ImageFigure getInjectionImage() {
      if (injectionImage==null) {
         injectionImage = new FadeableImageFigure(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ACTIVITY_INJECTION_7x7));
         injectionImage.setFaded(isFaded());
      }
      return injectionImage;
   }

   public void addInjectionImage() {
      getContentFigure().add(getInjectionImage());
      getContentFigure().getLayoutManager().setConstraint(getInjectionImage(), new Rectangle(83,60,-1,-1));
   }

   public void removeInjectionImage() {
      if (injectionImage!= null && injectionImage.getParent() != null) {
         getContentFigure().remove(getInjectionImage());
      }
   }

   /**
    * Passes the new state to the superclass and to the marker figures that already exist. Markers
    * not yet built read isFaded() when they are created.
    */
   public void setFaded(boolean faded) {
      super.setFaded(faded);
      if (postImage!=null)
         postImage.setFaded(faded);
      if (preImage!=null)
         preImage.setFaded(faded);
      if (multiImage!=null)
         multiImage.setFaded(faded);
      if (loopImage!=null)
         loopImage.setFaded(faded);
      if (plusImage!=null)
         plusImage.setFaded(faded);
      if (subBPDImage!=null)
         subBPDImage.setFaded(faded);
      if (infoPathImage!=null)
         infoPathImage.setFaded(faded);

   }

}
