/*
 * Property-sheet view for one report datasource, built on a generated base, that also edits the
 * parameter values its chosen layout expects. When a datasource is set or its layout reference
 * changes, the parameters are rebuilt: stored values are kept only for names the layout declares,
 * missing names get empty values, and each pair becomes a FilterDefinition row that this view
 * listens to. Editing any row writes the whole table back to the datasource as a map sorted by
 * name. Structure changes refresh the layout-links list, and a change of the report's selected
 * filter is copied into the datasource filter.
 */
package com.alvilin.client.ae.forms.report.controls;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.report.controls.autogen.ReportDatasourceDetailViewAG;
import com.alvilin.client.ae.forms.report.helpers.FilterDefinition;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutFactory;
import com.alvilin.client.persistence.LayoutParam;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;

public class ReportDatasourceDetailView extends ReportDatasourceDetailViewAG implements PropertyView
{
   private static final Logger logger = Logger.getLogger(ReportDatasourceDetailView.class);

   /**
    * FilterDefinition rows currently shown, or null when the layout declares no parameters; this
    * view listens to each row.
    */
   private List parameters;

   public ReportDatasourceDetailView(TWToolkit toolkit)
   {
      super(toolkit);
   }

   protected String getEditorName()
   {
      return "Report Datasource";
   }

   protected Image getEditorImage()
   {
      return null;
   }

   public void objectAdded(TWModelObjectStructureChangeEvent evt)
   {
      super.objectAdded(evt);
      // Added children are handled by refreshing the whole links editor; the per-object dispatch
      // methods do nothing in this class.
      updateFilterList();
   }

   public void objectRemoved(TWModelObjectStructureChangeEvent evt)
   {
      super.objectRemoved(evt);
      updateFilterList();
   }

   protected void dispatchObjectAdded(TWModelObject modelObject)
   {
      // do nothing
   }

   protected void dispatchObjectRemoved(TWModelObject modelObject)
   {
      // do nothing
   }

   public void propertyChange(PropertyChangeEvent evt)
   {
      super.propertyChange(evt);
      Object source = evt.getSource();
      String evtPropertyName = evt.getPropertyName();
      // These checks tell the event sources apart: the bound datasource, one of the parameter
      // rows, or the report.
      if(source == reportDatasource && "layoutRef".equals(evtPropertyName))
      {
         // Uses the event's new reference, so the rows match the layout that has just been chosen.
         refreshParameters((ReportDatasource) source, POType.Layout.cast((Reference) evt.getNewValue()));
      }
      else if(source instanceof FilterDefinition)
         writeParameters();
      else if(source == report && "SelectedFilter".equals(evtPropertyName)){
      	set_reportDatasourceFilter(report.getSelectedFilter());
      }

   }

   /**
    * Write the changes in the parameters table to the model
    */
   private void writeParameters()
   {
      // Rebuilds the map from every row after any single edit; TreeMap keeps the names sorted.
      reportDatasource.setParametersMap(unconvertList(parameters));
   }

   private void updateFilterList()
	{
		ObjectListEditor filtersEditor = (ObjectListEditor)getReportDatasourceLayoutLinks();
		filtersEditor.setValue(reportDatasource.getReportDatasourceLayoutLinks());
		filtersEditor.refresh();
	}

	protected void set_reportDatasource(ReportDatasource datasource)
   {
      // Moves the listener from the old datasource to the new one, so events from a previous
      // datasource stop reaching this view.
      if(reportDatasource != null)
         reportDatasource.removePropertyChangeListener(this);
      super.set_reportDatasource(datasource);
      if(datasource != null)
         datasource.addPropertyChangeListener(this);

      // A null datasource clears the rows, because getParameters then returns an empty map.
      refreshParameters(datasource, datasource == null ? null : datasource.getLayoutRef());
   }

   private void refreshParameters(ReportDatasource datasource, Reference<POType.Layout> layoutId)
   {
      // Old rows are unhooked and removed first, so stale FilterDefinitions no longer write to the
      // datasource.
      if(parameters != null)
      {
         Iterator it = parameters.iterator();
         while(it.hasNext())
         {
            FilterDefinition def = (FilterDefinition)it.next();
            def.removePropertyChangeListener(this);
            removeParametersListRow(def);
         }
      }

      Map params = getParameters(datasource, layoutId);
      // An empty result leaves parameters null rather than holding an empty list.
      if(params == null || params.isEmpty())
         parameters = null;
      else
      {
         parameters = convertMap(params);

         Iterator it = parameters.iterator();
         while(it.hasNext())
         {
            FilterDefinition def = (FilterDefinition)it.next();
            def.addPropertyChangeListener(this);
            createNewParametersListRow(def);
         }
      }
      updateParametersListTableAfterRowChange();
      updateUI();
   }

   private List convertMap(Map params)
   {
      List filterDefs = new ArrayList(params.size());
      Iterator it = params.entrySet().iterator();

      while(it.hasNext())
      {
         Map.Entry entry = (Map.Entry)it.next();
         // Keys and values are cast to String, so the parameter map must hold only strings.
         filterDefs.add(new FilterDefinition((String)entry.getKey(), (String)entry.getValue()));
      }
      return filterDefs;
   }

   private Map unconvertList(List filterDefs)
   {
      Map params = new TreeMap();
      Iterator it = filterDefs.iterator();
      while(it.hasNext())
      {
         FilterDefinition def = (FilterDefinition)it.next();
         params.put(def.getName(), def.getValue());
      }
      return params;
   }

   private Map getParameters(ReportDatasource datasource, Reference<POType.Layout> layoutRef)
   {
      if(datasource == null)
         return Collections.EMPTY_MAP;
      Map existingParams = datasource.getParametersMap();
      Map params = new TreeMap();
      if(existingParams != null)
         params.putAll(existingParams);

      Set expectedParams = getExpectedParams(datasource, layoutRef);
      // Given stored {a=1, b=2} and layout params {b, c}, this drops a and leaves {b=2};
      // expectedParams then shrinks to {c}, which the loop adds with an empty value, giving {b=2,
      // c=""}.
      params.keySet().retainAll(expectedParams);
      expectedParams.removeAll(params.keySet());
      Iterator it = expectedParams.iterator();
      while(it.hasNext())
      {
         String paramName = (String)it.next();
         params.put(paramName, "");
      }
      return params;
   }

   private Set getExpectedParams(ReportDatasource datasource, Reference<POType.Layout> layoutRef)
   {
      Set params = new TreeSet();
      if(datasource == null || layoutRef == null)
         return params;

      Layout layout = null;
      try
      {
         // The layout is resolved in the versioning context of the datasource's parent; a
         // reference that cannot be resolved leaves layout null.
         VersioningContext versioningContext = datasource.getParent().getVersioningContext();
         ResolvedID<POType.Layout> resolvedLayoutId = Reference.resolveQuietly(versioningContext, layoutRef);

         if(resolvedLayoutId != null)
         {
            //noinspection unchecked
            layout = (Layout) (Object) LayoutFactory.getInstance().findByPrimaryKey(resolvedLayoutId);
         }
      }
      catch(AlraNoException ex)
      {
         // A lookup failure counts as no layout, which yields no expected parameters, so
         // getParameters then drops every stored value.
         layout = null;
      }

      if(layout != null)
      {
         // Collects only the parameter names; the TreeSet keeps them sorted and unique.
         Iterator it = layout.getParams().iterator();
         while(it.hasNext())
         {
            LayoutParam param = (LayoutParam) it.next();
            params.add(param.getName());
         }
      }

      return params;
   }
}
