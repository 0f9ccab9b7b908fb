/*
 * Controls the image tab for a coach control. setModel keeps the whole control as the model and
 * its image child as the edited bean. An edit from the editor named "Image" becomes a
 * ChangeImageCommand, whose execute and undo call changeImage with the new or the old asset
 * reference. Every other edit becomes a generic ChangeXmlObjectPropertyCommand on the control.
 * changeImage either writes the image's name and reference from the chosen library item or strips
 * both attributes when the reference is null, and then asks the designer to refresh the control.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.ImagePresentationTabControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.ImageDocument;

import javax.xml.namespace.QName;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ImagePresentationTabController extends ImagePresentationTabControllerAG {

  private static final Logger logger = Logger.getLogger(ImagePresentationTabController.class);

  /**
   * Namespace of the reference and imageName attributes that changeImage removes when the image is
   * cleared.
   */
  private static final String TW_NAMESPACE_URI = "http://alvilin.com/schema/coachdesigner";

  private ImagePresentationTabView view;
  private ImageDocument.Image image;
  private XmlObject model;

  protected PropertyView getPropertyView() {
    return view;
  }

  public Control getView(Composite parent, TWToolkit toolkit) {
    if (view == null) {
      view = new ImagePresentationTabView(toolkit);
      view.setAdapter(this);
      view.createControl(parent);
      addViewListeners();
    }
    return view.getControl();
  }

  public void setModel(Object model) {
    this.model = (XmlObject)model;
    // The model must be a ControlDocument.Control. The image child it yields is what changeImage
    // later edits.
    image = ((ControlDocument.Control)model).getImage();
    setBeans(image);
  }

  protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
    if (logger.isDebugEnabled())
      logger.debug("propertyHasChanged("+
              editor.getName() +", "+oldValue+", "+newValue+")");
    if ("Image".equals(editor.getName())) {
      // Only a ControlDocument.Control model gets an image command; for any other model the image
      // edit issues no command.
      if (model instanceof ControlDocument.Control) {
        Reference<POType.ManagedAsset> newAssetRef = castToReference(newValue);
        Reference<POType.ManagedAsset> oldAssetRef = castToReference(oldValue);
        getEditor().executeCommand(new ChangeImageCommand(oldAssetRef, newAssetRef));
      }
    } else {
      getEditor().executeCommand(
              new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), model, editor.getData(), editor.getPropertyName(), oldValue, newValue));
    }
  }

  /**
   * Accepts a reference either in external string form or as a Reference object. Any other value,
   * including null, gives null, which changeImage treats as clearing the image.
   */
  private Reference<POType.ManagedAsset> castToReference(Object value) {
    if (value instanceof String) {
      return POType.ManagedAsset.cast(Reference.fromExternalString((String)value));
    } else if (value instanceof Reference) {
      return POType.ManagedAsset.cast((Reference)value);
    }
    return null;
  }

  /**
   * Walks from the coach designer to its service's versioning context, so the asset lookup
   * resolves in the same context as the service being edited.
   */
  protected VersioningContext getServiceVersioningContext() {
    return getCoachDesignerEditor().getMPServiceEditor().
            getServiceModel().getService().
            getVersioningContext();
  }

  protected void changeImage(Reference<POType.ManagedAsset> newAssetRef) {
    // A non-null reference is resolved to a library item. The item's name and its reference from
    // root, as an external string, are then stored on the image.
    if (newAssetRef != null) {
      TWLibraryItem item =
        AlraNoLibraryModel.getRepositoryServerNode().
          findLibraryItem(getServiceVersioningContext(), newAssetRef);
      image.setImageName(item.getName());
      image.setReference(Reference.toExternalString(item.getReferenceFromRoot()));
    } else {
      // A null reference clears the image by removing both attributes through an XML cursor, not
      // by setting them to empty values.
      XmlCursor cursor = image.newCursor();
      cursor.removeAttribute(new QName(TW_NAMESPACE_URI, "reference"));
      cursor.removeAttribute(new QName(TW_NAMESPACE_URI, "imageName"));
    }
    // The refresh runs in both branches, so the designer redraws after a set and after a clear
    // alike.
    getCoachDesignerEditor().refreshObject(model);
  }

  /**
   * Undoable image change that keeps both references. Undo reapplies the old one, and when that is
   * null it removes the attributes.
   */
  protected class ChangeImageCommand extends Command {
    private Reference<POType.ManagedAsset> oldAssetRef;
    private Reference<POType.ManagedAsset> newAssetRef;

    public ChangeImageCommand(Reference<POType.ManagedAsset> oldAssetRef, Reference<POType.ManagedAsset> newAssetRef) {
      this.oldAssetRef = oldAssetRef;
      this.newAssetRef = newAssetRef;
    }

    public void execute() {
      changeImage(newAssetRef);
    }

    public void undo() {
      changeImage(oldAssetRef);
    }
  }
}
