/*
 * Shows library items as a tree by handing every content question to one content provider and
 * every text or image question to one label provider. The content provider takes its root elements
 * from the repository server node rather than from the viewer's input. Its other content calls,
 * and `inputChanged`, go through unchanged. Labels are passed through the workbench's label
 * decorator. No per-element colour or font is supplied.
 */
package com.alvilin.client.ae.forms.common.helpers;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.widgets.complex.TWTreeModel;

import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

public class LibraryItemTreeModel extends LabelProvider implements TWTreeModel
{
  /**
   * Only `getElements` is overridden here. It always returns the children of the repository server
   * node, requested with null, whatever input is passed; the other content calls keep the
   * inherited behaviour.
   */
  private TWWorkbenchContentProvider contentProvider = new TWWorkbenchContentProvider()
  {
    public Object[] getElements(Object aParent)
    {
      return AlraNoLibraryModel.getRepositoryServerNode().getChildren(null);
    }
  };
  
  /**
   * Built as each instance is created, so the workbench must already exist at that point. Text and
   * images from `TWWorkbenchLabelProvider` are then decorated by the workbench's label decorator.
   */
  private DecoratingLabelProvider labelProvider = new DecoratingLabelProvider(new TWWorkbenchLabelProvider(), PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator());
  
  public Object[] getChildren(Object parentElement)
  {
    return contentProvider.getChildren(parentElement);
  }
  public Object getParent(Object element)
  {
    return contentProvider.getParent(element);
  }

  public boolean hasChildren(Object element)
  {
    return contentProvider.hasChildren(element); 
  }

  /**
   * The input is forwarded, but the anonymous provider above ignores it.
   */
  public Object[] getElements(Object inputElement)
  {
    return contentProvider.getElements(inputElement);
  }

  /**
   * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
   */
  public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
  {
    contentProvider.inputChanged(viewer,oldInput,newInput);
  }

  /*
   * (non-Javadoc)
   *
   * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
   */
  public Image getImage(Object aParameter)
  {
    return labelProvider.getImage(aParameter);
  }

  /*
   * (non-Javadoc)
   *
   * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
   */
  public String getText(Object aParameter)
  {
    return labelProvider.getText(aParameter);
  }
  /**
   * @see com.alvilin.client.ae.widgets.complex.TWTreeModel#getForeground(java.lang.Object)
   */
  public Color getForeground(Object o)
  {
    // Returns null for every element, as do `getBackground` and `getFont`.
    return null;
  }
  /**
   * @see com.alvilin.client.ae.widgets.complex.TWTreeModel#getBackground(java.lang.Object)
   */
  public Color getBackground(Object o)
  {
    return null;
  }
  /**
   * @see com.alvilin.client.ae.widgets.complex.TWTreeModel#getFont(java.lang.Object)
   */
  public Font getFont(Object o)
  {
    return null;
  }
}
