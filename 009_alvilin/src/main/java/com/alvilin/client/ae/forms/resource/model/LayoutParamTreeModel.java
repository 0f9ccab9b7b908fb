/*
 * Tree model that lists a layout's parameters, each wrapped in a LayoutParameterAdapter whose
 * parent is the layout. setLayout rebuilds the adapter list, and getElements returns that list
 * whatever input it is given, so setLayout must run before the tree asks for elements. Image,
 * text, colour and font requests go to a TWWorkbenchLabelProvider, the listener methods do
 * nothing, and no property change forces a relabel.
 */
package com.alvilin.client.ae.forms.resource.model;

import com.alvilin.client.ae.forms.resource.model.adapters.LayoutParameterAdapter;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.widgets.complex.TWTreeModel;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutParam;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class LayoutParamTreeModel extends TWWorkbenchContentProvider implements TWTreeModel {

   private TWWorkbenchLabelProvider labelProvider = new TWWorkbenchLabelProvider();
   private Layout layout;
   /**
    * Holds one adapter per parameter, in the order returned by getParams; only setLayout rebuilds
    * it.
    */
   private List/*<LayoutParameterAdapter>*/ parameterAdapters = new ArrayList();

   /**
    * Default constructor
    */
   public LayoutParamTreeModel() {
   }

   /**
    * @return the layout for this tree model
    */
   public Layout getLayout() {
      return this.layout;
   }

   /**
    * Returns the adapter wrapping the given parameter, or the parameter itself if none matches.
    */
   public Object getTreeObject(LayoutParam parameter) {
      Object result = parameter;
      // While no layout has been set, the list is empty and the parameter itself comes back.
      if (this.layout != null) {
         for (Iterator paramAdaptersIter = this.parameterAdapters.iterator(); paramAdaptersIter.hasNext();) {
            LayoutParameterAdapter paramAdapter = (LayoutParameterAdapter) paramAdaptersIter.next();
            // Matching uses equals on the wrapped parameter, and the first matching adapter wins;
            // a parameter not in the list is returned unwrapped.
            if (paramAdapter.getParameter().equals(parameter)) {
               result = paramAdapter;
               break;
            }
         }
      }
      return result;
   }

   /**
    * @param script the layout to set
    */
   public void setLayout(Layout script) {
      this.layout = script;
      // Old adapters are dropped first so that a second call does not append duplicates. A null
      // layout throws at getParams after the field and the list have already changed.
      this.parameterAdapters.clear();
      List scriptParameters = script.getParams();
      for (Iterator paramIter = scriptParameters.iterator(); paramIter.hasNext();) {
         LayoutParam parameter = (LayoutParam) paramIter.next();
         // The list reflects the parameters present at this call; parameters added later only
         // appear after setLayout is called again.
         this.parameterAdapters.add(new LayoutParameterAdapter(parameter, this.layout));
      }
   }

   public Object[] getElements(Object inputElement) {
      // Ignores inputElement and returns a new array of the current adapters.
      return this.parameterAdapters.toArray();
   }

   public Image getImage(Object element) {
      return this.labelProvider.getImage(element);
   }

   public String getText(Object element) {
      return this.labelProvider.getText(element);
   }

   public void addListener(ILabelProviderListener listener) {
   }

   public boolean isLabelProperty(Object element, String property) {
      return false;
   }

   public void removeListener(ILabelProviderListener listener) {
   }

   /**
    * @see com.alvilin.client.ae.model.TWWorkbenchLabelProvider#getForeground(java.lang.Object)
    */
   public Color getForeground(Object element) {
      return this.labelProvider.getForeground(element);
   }

   /**
    * @see com.alvilin.client.ae.model.TWWorkbenchLabelProvider#getBackground(java.lang.Object)
    */
   public Color getBackground(Object element) {
      return this.labelProvider.getBackground(element);
   }

   /**
    * @see com.alvilin.client.ae.model.TWWorkbenchLabelProvider#getFont(java.lang.Object)
    */
   public Font getFont(Object element) {
      return this.labelProvider.getFont(element);
   }
}
