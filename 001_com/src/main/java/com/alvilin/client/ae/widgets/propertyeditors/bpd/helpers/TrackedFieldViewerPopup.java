/*
 * Shows a popup tree of tracked fields from which the user picks one entry. The constructor sorts
 * the given field data into four lists by type code, groups the manually tracked variables by
 * group name and sorts everything. It then fixes the root array and the Auto-Tracked child array.
 * The anonymous content provider serves those arrays and lists, getElementParent inverts that
 * mapping, and the label provider names and decorates each kind of row. openAndReturn blocks in
 * its own event loop until the shell is disposed and returns what gotoSelectedElement last stored;
 * that method closes the popup only for a field row.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.ViewerPopup;
import com.alvilin.client.ae.forms.bpd.model.DisplayableTrackedFieldData;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.utility.collections.CollectionBuilder;
import com.alvilin.utility.functions.UnaryFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.misc.StringMatcher;

/**
 * Popup for selection of tracked fields
 */

public class TrackedFieldViewerPopup extends ViewerPopup
{
   public static final String AUTO_TRACKED_GROUP_NAME = "Auto-Tracked";

   /**
    * Icons shared by the label provider: fields use VARIABLE_IMAGE, group-name strings use
    * TG_IMAGE, and the fixed category nodes carry BPD_IMAGE or TI_IMAGE.
    */
   static final Image VARIABLE_IMAGE = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);
   static final Image BPD_IMAGE = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_16x16);
   static final Image TG_IMAGE = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_TOOLS_TRACKING_GROUP_16x16);
   static final Image TI_IMAGE = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_TOOLS_TIMING_INTERVAL_16x16);

   /**
    * Fixed category nodes. The content provider and getElementParent recognise them by identity
    * (==), so these exact instances must be the ones placed in the tree.
    */
   private static final Node STEP_DURATION_NODE = new Node("Step Durations", TI_IMAGE);
   private static final Node AUTO_TRACKED_NODE = new Node("Auto-Tracked", BPD_IMAGE);
   private static final Node TIMING_INTERVALS_NODE = new Node("Timing Intervals", TI_IMAGE);

   /**
    * Label and icon pair for a category row. It has no equals override, so two Nodes with the same
    * label are still distinct.
    */
   private static class Node
   {
      private String label;
      private Image image;

      public Node(String label, Image image)
      {
         this.label = label;
         this.image = image;
      }

      public String getLabel()
      {
         return label;
      }

      public Image getImage()
      {
         return image;
      }
   }

   /**
    * Hides only field rows whose name does not match the current pattern. Category nodes and group
    * names always pass, and with no matcher everything passes. A field whose name is null is
    * hidden whenever a matcher is set.
    */
   protected class TrackedFieldFilter extends ViewerFilter
   {
      @Override
      public boolean select(Viewer viewer, Object parentElement, Object element)
      {
         StringMatcher matcher = getMatcher();
         if( matcher != null && viewer instanceof TreeViewer && element instanceof DisplayableTrackedFieldData )
         {
            DisplayableTrackedFieldData fieldData = (DisplayableTrackedFieldData) element;
            return fieldData.getFieldName() != null && matcher.match( fieldData.getFieldName() );
         }
         return true;
      }
   }

   /**
    * Last element passed through gotoSelectedElement, or null if none was; openAndReturn returns
    * it.
    */
   private Object selected = null;
   /**
    * Built once in the constructor; the content provider hands out these arrays directly rather
    * than copies.
    */
   private Object rootElements[];
   private Object autoTrackedElements[];
   /**
    * Maps each group name to its sorted list of manually tracked variables. It also supplies the
    * children of a group-name row.
    */
   private Map trackedVarsByGroupName;
   private List autoTrackedVars;
   private List autoTrackedTIs;
   private List manuallyTrackedTIs;

   /**
    * @see ViewerPopup#createViewer(Composite,int)
    */
   public StructuredViewer createViewer( Composite parent, int style )
   {
      TreeViewer variableViewer;

      variableViewer = new TreeViewer( parent, style );

	   variableViewer.setContentProvider( getContentProvider() );
      variableViewer.setLabelProvider(getLabelProvider());
      variableViewer.addFilter( new TrackedFieldFilter() );
      // The input is a dummy object: getElements ignores it and always returns rootElements.
      variableViewer.setInput( new Object() );
      // Auto-expansion and the initial expand use the same depth, so items revealed later open as
      // deep as the first ones.
      variableViewer.setAutoExpandLevel(3);
      variableViewer.expandToLevel( 3 );

      return variableViewer;
   }

   /**
    * Sizes and opens the popup associated with Control 'startFrom'
    * Return when the popup closes
    * 
    * @param startFrom Starting point for positioning the popup
    */
   public Object openAndReturn( Control startFrom )
   {
      super.open(startFrom.toDisplay(new Point(0,0)), startFrom.getSize());
      // Local event loop that dispatches events, sleeping when idle, until the shell is gone.
      // gotoSelectedElement disposes the shell once a field is chosen.
      while( fShell != null && !fShell.isDisposed() )
         if( !fShell.getDisplay().readAndDispatch() )
            fShell.getDisplay().sleep();
      return selected;
   }

   /**
    * Create a popup for selecting tracked fields.
    */
   public TrackedFieldViewerPopup( Shell parent, BPDBusinessProcessDiagramImpl bpd, Map trackedFieldsByEuid )
   {
      Iterator it;
      autoTrackedVars = new ArrayList();
      autoTrackedTIs = new ArrayList();
      manuallyTrackedTIs = new ArrayList();
      List manuallyTrackedVars = new ArrayList();

      // Each entry goes into one list by its type code: 1 manual variables, 2 auto variables, 3
      // manual timing intervals, 4 auto timing intervals. Entries with any other code are not
      // shown.
      it = trackedFieldsByEuid.values().iterator();
      while( it.hasNext() )
      {
         DisplayableTrackedFieldData tfd = (DisplayableTrackedFieldData)it.next();
         switch( tfd.getType() )
         {
            case 1:
               manuallyTrackedVars.add( tfd );
               break;
            case 2:
               autoTrackedVars.add( tfd );
               break;
            case 3:
               manuallyTrackedTIs.add( tfd );
               break;
            case 4:
               autoTrackedTIs.add( tfd );
               break;
         }
      }

      // Groups the manual variables by getGroupName; the resulting keys become the group rows of
      // the tree.
      trackedVarsByGroupName = CollectionBuilder.buildMapOfLists(manuallyTrackedVars, new UnaryFunction() {
          public Object execute(Object o) {
              return ((DisplayableTrackedFieldData)o).getGroupName();
          }
      });        

      // Both comparators expect non-null names, because CASE_INSENSITIVE_ORDER throws on null.
      Comparator fieldNameComparator = new Comparator()
      {
         public int compare(Object o1, Object o2)
         {
            DisplayableTrackedFieldData f1 = (DisplayableTrackedFieldData) o1;
            DisplayableTrackedFieldData f2 = (DisplayableTrackedFieldData) o2;
            return String.CASE_INSENSITIVE_ORDER.compare(f1.getFieldName(), f2.getFieldName());
         }
      };
      Comparator groupNameComparator = new Comparator()
      {
         public int compare(Object o1, Object o2)
         {
            DisplayableTrackedFieldData f1 = (DisplayableTrackedFieldData) o1;
            DisplayableTrackedFieldData f2 = (DisplayableTrackedFieldData) o2;
             return String.CASE_INSENSITIVE_ORDER.compare(f1.getGroupName(), f2.getGroupName());
         }
      };
      it = trackedVarsByGroupName.values().iterator();
      while( it.hasNext() )
      {
         List fields = (List) it.next();
         Collections.sort( fields, fieldNameComparator );
      }
      // Timing intervals are sorted by group name because getText labels an interval by its group
      // name; variables are sorted by field name.
      Collections.sort( autoTrackedTIs, groupNameComparator );
      Collections.sort( manuallyTrackedTIs, groupNameComparator );
      Collections.sort( autoTrackedVars, fieldNameComparator );

      Set groupNames;
      // Sorted case-insensitively, with case-sensitive order breaking ties so group names
      // differing only in case stay separate root entries.
      groupNames = new TreeSet(new Comparator()
      {
         public int compare(Object o1, Object o2)
         {
            int c = String.CASE_INSENSITIVE_ORDER.compare((String) o1, (String) o2);
            return c != 0 ? c : ((String) o1).compareTo((String) o2);
         }
      });

      // Example: the keys beta, alpha and Beta come out as alpha, Beta, beta. The tie between Beta
      // and beta is broken by case-sensitive order, in which uppercase sorts first.
      groupNames.addAll( trackedVarsByGroupName.keySet() );

      // Root order is Auto-Tracked first, even when it has no children, then Timing Intervals only
      // when manual intervals exist, then the sorted group names. The capacity counts those one or
      // two fixed nodes.
      List rootList = new ArrayList( groupNames.size() + ( manuallyTrackedTIs.size() > 0  ? 2 : 1 ));
      rootList.add( AUTO_TRACKED_NODE );
      if( manuallyTrackedTIs.size() > 0 )
         rootList.add( TIMING_INTERVALS_NODE );
      rootList.addAll( groupNames );
      rootElements = rootList.toArray( new Object[ rootList.size() ] );

      // Auto-Tracked children are the sorted auto variables followed by one Step Durations node,
      // which is added only when auto timing intervals exist.
      List autoTrackedList = new ArrayList(autoTrackedVars.size() + ( autoTrackedTIs.size() > 0 ? 1 : 0 ));
      autoTrackedList.addAll( autoTrackedVars );
      if( autoTrackedTIs.size() > 0 )
         autoTrackedList.add( STEP_DURATION_NODE );
      autoTrackedElements = autoTrackedList.toArray( new Object[ autoTrackedList.size() ] );


      // Controls are created only after every list and array the providers read has been filled.
      createControls( parent, 0, 0 );
      setSizeConstraints( 330, 420 );
      setSize(330, 400);
      setLocation(fShell.getDisplay().getCursorLocation());
   }

   /**
    * Method called when an element is double clicked or selected
    * 
    * @return True if this form should be closed
    */
   protected boolean gotoSelectedElement()
   {
      // Records any selection, but only a field row disposes the popup and ends openAndReturn's
      // loop. Category and group rows leave the popup open.
      selected = getSelectedElement();
      if( selected instanceof DisplayableTrackedFieldData )
      {
         dispose();
         return true;
      }

      return false;
   }

   /**
    * Inverse of getChildren. Fields are checked against the interval lists before the variable
    * list, and a manual variable's parent is its group-name string. Step Durations sits under
    * Auto-Tracked, and every root row yields null.
    */
   protected Object getElementParent(Object element)
   {
      Object parent = null;
      if( element instanceof DisplayableTrackedFieldData )
      {
         if( autoTrackedTIs.contains( element ) )
            parent = STEP_DURATION_NODE;
         else if( autoTrackedVars.contains( element ) )
            parent = AUTO_TRACKED_NODE;
         else if( manuallyTrackedTIs.contains( element ) )
            parent = TIMING_INTERVALS_NODE;
         else
            parent = ((DisplayableTrackedFieldData)element).getGroupName();
      }
      else if( element == STEP_DURATION_NODE )
      {
         parent = AUTO_TRACKED_NODE;
      }
      return parent;
   }

   /**
    * Shared result for rows that have no children.
    */
   private static final Object[] EMPTY_OBJECT_ARRAY = {};
   
   /**
    * Return our custom content provider
    *
    */
   private IContentProvider getContentProvider()
   {
      return new TWWorkbenchContentProvider()
      {
         public Object[] getElements(Object element)
         {
            return rootElements;
         }

         // Left empty because the tree is built from data fixed at construction, not from the
         // viewer input.
         public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
         {
         }

         // Children are chosen by identity against the fixed nodes, and any String is treated as a
         // group name. A name missing from the map yields no children. The interval lists are
         // copied on each call, while Auto-Tracked returns the shared array.
         public Object[] getChildren(Object element)
         {
            if( element == TIMING_INTERVALS_NODE )
               return manuallyTrackedTIs.toArray();
            else
            if( element == STEP_DURATION_NODE )
               return autoTrackedTIs.toArray();
            else
            if( element == AUTO_TRACKED_NODE )
               return autoTrackedElements;
            else
            if( element instanceof String )
            {
               List fields = (List) trackedVarsByGroupName.get( element );
               return fields == null ? EMPTY_OBJECT_ARRAY : fields.toArray();
            }
            else
               return EMPTY_OBJECT_ARRAY;

         }
      };
   }

   protected ILabelProvider getLabelProvider()
   {
      return new DecoratingLabelProvider( new TWWorkbenchLabelProvider(),
                                                          PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator() )
      {
         // Timing intervals are labelled by their group name, and variables by field name plus
         // trimmed type. For example, name amount with type " Decimal " gives "amount (Decimal)".
         public String getText(Object o)
         {
            if( o instanceof Node )
               return ((Node)o).getLabel();
            else
            if( o instanceof DisplayableTrackedFieldData )
            {
                  if( autoTrackedTIs.contains( o ) || manuallyTrackedTIs.contains( o ) )
                     return ((DisplayableTrackedFieldData)o).getGroupName();
                  else
                     return ((DisplayableTrackedFieldData)o).getFieldName() + " " + "(" + ((DisplayableTrackedFieldData)o).getFieldType().trim() + ")";
            }
            else
            if( o instanceof String )
               return (String)o;
            else
               return super.getText(o);
         }

         // Fields get the variable icon, category nodes their own icon and group-name strings the
         // tracking-group icon. Anything else falls back to the decorating provider.
         public Image getImage(Object o)
         {
            Image image = null;
            if( o instanceof DisplayableTrackedFieldData )
               image = VARIABLE_IMAGE;
            else
            if( o instanceof Node )
               image = ((Node)o).getImage();
            else
            if( o instanceof String )
               image = TG_IMAGE;
            else
               return super.getImage(o);
            return image;
         }
      };
   }
}
