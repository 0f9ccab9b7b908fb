package com.alvilin.client.ae.forms.coachDesigner;

import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.schema.coachdesigner.SectionDocument;
import com.alvilin.schema.coachdesigner.TableDocument;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

/**
 * Base for coach designer property tabs; it joins the editor's XML-change listeners when the
 * editor is set and leaves them on dispose.
 */
public abstract class AbstractCoachDesignerTabController extends AbstractPropertyTabController implements CoachDesignerTabController
{

  private CoachDesignerEditor coachDesignerEditor;

  public void setCoachDesignerEditor(CoachDesignerEditor editor)
  {
    coachDesignerEditor = editor;
    // Registering here means a tab set on two editors stays a listener of the first, since
    // doDispose removes it only from the current one.
    editor.addListenerForXMLChanges(this);
  }

  protected CoachDesignerEditor getCoachDesignerEditor()
  {
    return coachDesignerEditor;
  }
  
  public void doDispose()
  {
    if (coachDesignerEditor != null)
    {
      coachDesignerEditor.removeListenerForXMLChanged(this);
    }
  }

  public void xmlHasChanged()
  {
    // By default we don't care
  }

  
  /**
   * This returns the binding to be used for a given control
   * Returning a "" means there is no parent binding
   * 
   * @param ctrl - the control which you want to know the parent binding for.
   * @return the parent's binding (a relative binding which may be a "" or a ".")
   */
  protected String getParentBinding(XmlObject ctrl)
  {
    if (ctrl == null)
      return "";

    String currentParentBinding = "";
    XmlCursor cursor = ctrl.newCursor();
    // Walks outward, prepending each Table or Section binding, so the nearest ancestor's binding
    // ends up last, e.g. section "a" around table ".b" gives "a.b".
    while (cursor.toParent())
    {
      XmlObject obj = cursor.getObject();
      if (obj instanceof TableDocument.Table)
      {
        currentParentBinding = ((TableDocument.Table)obj).getBinding() + currentParentBinding;
      }

      if (obj instanceof SectionDocument.Section)
      {
        currentParentBinding = ((SectionDocument.Section)obj).getBinding() + currentParentBinding;
      }

      // A binding not starting with "." is absolute, so outer ancestors no longer matter; relative
      // ones keep the walk going to the root.
      if (!currentParentBinding.equals("") && !currentParentBinding.startsWith("."))
        return currentParentBinding;
    }

    return currentParentBinding;
  }
}
