/*
 * Persists a coach component and keeps its boundary events in step with the end states the
 * component exposes. Boundary events are read through getCoachNGBoundaryEvents, which returns a
 * null-free copy sorted by seq. End-state lookups, label uniqueness checks and the search for the
 * validate event all walk that sorted copy. Adding an event gives it a label unique among its
 * siblings, and removing or unlisting one also drops its end state. The XML layout data drives
 * dependency discovery and reference updates, and the extra HTML resource data is carried onto
 * clones.
 */
package com.alvilin.component.coachng.persistence;

import com.ibm.bpm.coachNG.DocumentRoot;
import com.ibm.bpm.coachNG.util.CoachNGResourceImpl;
import com.alvilin.client.persistence.CoachView;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.component.coachng.persistence.autogen.CoachNGAutoGen;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.core.UniqueNameGenerator;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.logger.WLELoggerConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.jdom.Element;

public class CoachNG extends CoachNGAutoGen implements UniqueNameContext
{

	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = CoachNG.class.getName();

	
	@Override
	public List<EndState> getEndStates() throws AlraNoException
	{
		// look for all boundary events whose record state is not 2.
		List<EndState> result = new ArrayList<EndState>();

			// This is the overriding getter below, so the end states come out in seq order with
			// null entries already dropped.
			Collection<CoachNGBoundaryEvent> events = getCoachNGBoundaryEvents();
			for (CoachNGBoundaryEvent event : events)
			{
				if (event.getRecordState() != RECORD_STATE_REMOVED)
				{
					EndState endState = new EndState(event.getEndStateId(), event.getEventLabel());
					result.add(endState);
				}
			}
	
		return result;
	}

	@Override
	public CoachNGBoundaryEvent addCoachNGBoundaryEvent()
	{
		CoachNGBoundaryEvent btn = new CoachNGBoundaryEvent(this);
		// The label is generated with this coach as the UniqueNameContext before the event joins
		// the list, so isUnique below compares it only against the existing events.
		btn.setEventLabel(UniqueNameGenerator.getInstance().generateUniqueName(this, btn, "eventLabel", false));
		addCoachNGBoundaryEvent(btn);
		return btn;
	}

	@Override
	public Object getPropertyValue(String propertyName)
	{
		if ("coachNGBoundaryEvents".equals(propertyName))
			return getCoachNGBoundaryEvents();
		else if ("customCoachNGBoundaryEvents".equals(propertyName))
			return getCustomCoachNGBoundaryEvents();
		else
			return super.getPropertyValue(propertyName);
	}

	/**
	 * Sorts a copy of the stored events by seq without filtering, so a null entry would reach the
	 * comparator.
	 */
	public List getCustomCoachNGBoundaryEvents()
	{
		List<CoachNGBoundaryEvent> events = new ArrayList(super.getCoachNGBoundaryEvents());
		Collections.sort(events, new EventComparator());

		for (Iterator<CoachNGBoundaryEvent> iter = events.iterator(); iter.hasNext();)
		{
			CoachNGBoundaryEvent event = iter.next();
		}

		return events;
	}

	@Override
	public List<CoachNGBoundaryEvent> getCoachNGBoundaryEvents()
	{
		// Works on a copy so that dropping nulls and sorting never reorder the stored list.
		List<CoachNGBoundaryEvent> events = new ArrayList(super.getCoachNGBoundaryEvents());

		for (Iterator<CoachNGBoundaryEvent> iter = events.iterator(); iter.hasNext();)
		{
			CoachNGBoundaryEvent event = iter.next();
			if (event == null)
				iter.remove();
		}

		// Nulls are removed first because the comparator calls getSeq on both arguments.
		Collections.sort(events, new EventComparator());

		return events;
	}

	/**
	 * Orders events with a null seq last, then positive seqs before zero before negative ones,
	 * each sign group ascending; for seqs 2, -1, 0, 1, -3 the order is 1, 2, 0, -3, -1.
	 */
	private class EventComparator implements Comparator<CoachNGBoundaryEvent>
	{
		@Override
		public int compare(CoachNGBoundaryEvent cond1, CoachNGBoundaryEvent cond2)
		{
			BigDecimal seq1 = cond1.getSeq();
			BigDecimal seq2 = cond2.getSeq();

			if (seq1 == null)
				return 1;

			if (seq2 == null)
				return -1;

			// Same sign falls to plain numeric order; for mixed signs the larger signum wins, so 0
			// against -1 returns -1 and zero sorts first.
			if (seq1.signum() == seq2.signum())
				return seq1.compareTo(seq2);
			else
				return (seq1.signum() > seq2.signum()) ? -1 : 1;
		}
	}

	@Override
	public TWComponentPO cloneTWComponentPO() throws AlraNoException
	{
		return (TWComponentPO) clonePO();
	}

	@Override
	public void assignDefaultValues(String processItemName) throws AlraNoException
	{
		// setting the title of the component to the name of the process item.
		setTitle(processItemName);

		// Reads the DefaultLayout parameter of the component configured under the name Coach, the
		// same name CoachNGFactory reports.
		String defaultLayoutName = TWConfiguration.getInstance().getCommon().getProcessItemComponents().getComponentByName("Coach").getParameterValue("DefaultLayout");
		ReferenceHelper.getLayoutByName(getVersioningContext(), defaultLayoutName);

	}

	@Override
	public boolean requiredFieldsFilled()
	{
		// Only the title counts as required, and assignDefaultValues sets it from the process item
		// name.
		return (getTitle() != null);
	}

	@Override
	public String displayEndState(EndState state)
	{
		CoachNGBoundaryEvent event = getCoachEventForEndState(state);
		// An end state whose id matches no event yields a placeholder that shows the missing id
		// instead of failing.
		if (event == null)
			return "<missing event id='" + state.getId() + "'>";

		if (event.getEventLabel() != null)
			return event.getEventLabel();

		return super.displayEndState(state);
	}

	/**
	 * Linear search in seq order; the first event whose end state id equals the state's id wins,
	 * and null means no match.
	 */
	public CoachNGBoundaryEvent getCoachEventForEndState(EndState state)
	{
		for (CoachNGBoundaryEvent event : getCoachNGBoundaryEvents())
		{
			if (event.getEndStateId().equals(state.getId()))
				return event;
		}
		return null;
	}

	@Override
	public void removeCoachNGBoundaryEvent(CoachNGBoundaryEvent event)
	{
		super.removeCoachNGBoundaryEvent(event);
		// The end state is rebuilt from the event's id and label so the matching entry is removed
		// along with the event; unlisting below does the same.
		removeEndState(new EndState(event.getEndStateId(), event.getEventLabel()));
	}

	@Override
	public void unlistCoachNGBoundaryEvent(CoachNGBoundaryEvent event)
	{
		super.unlistCoachNGBoundaryEvent(event);
		removeEndState(new EndState(event.getEndStateId(), event.getEventLabel()));
	}

	@Override
	public boolean isUnique(String name, Object source, String propertyName)
	{
		// Names of anything other than boundary events, passed as an instance or as the class
		// object, are never checked and count as unique.
		if (!(source instanceof CoachNGBoundaryEvent) && (source != CoachNGBoundaryEvent.class))
			return true;
		for (CoachNGBoundaryEvent event: getCoachNGBoundaryEvents())
		{
			// Identity comparison skips the source event itself, so re-checking an event's own
			// label does not report a clash; events with a null label never clash.
			if (event!=source)
				if (event.getEventLabel()!=null && event.getEventLabel().equals(name))
					return false;
		}
		return true;
	}

	
	@Override
	public boolean shouldAlwaysSaveExecutionContext()
	{
		return true;
	}
	
	@Override
	public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
	{
		super.overlay(element, exportImportContext);
		if (exportImportContext.isCoachTransformRequired()) {
		}
		
	}
	
	/**
	 * Keeps the part after the last forward or backward slash, then cuts at the first dot:
	 * "images/icons\logo.v2.png" gives slash 6, backslash 12, so "logo.v2.png", then "logo". A
	 * name ending in a slash keeps its path.
	 */
	private String evaluateAssetName(String assetName)
	{
		// Strip any leading path and the extension from the asset name.
		int slashPos = assetName.lastIndexOf("/");
		int backwardSlashpos = assetName.lastIndexOf("\\");
		
		if (slashPos>-1 || backwardSlashpos>-1)
		{
			//One of the two slashes was found.
			int pos = (slashPos>backwardSlashpos) ? slashPos : backwardSlashpos;
			if (pos < assetName.length() -1)
				assetName = assetName.substring(pos+1);
		}
		
		//Suffix
		if (assetName.contains("."))
		{
			assetName = assetName.substring(0, assetName.indexOf("."));
		}
			
		return assetName;
	}
	
	
	@Override
	public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates)
	{
		boolean haveUpdates = super.updateExternalDependencies(dependencyUpdates);
        // The compound or-assignment always runs the layout update, even when the superclass
        // already reported a change.
        haveUpdates |= updateReferencesInXmlResources(dependencyUpdates);
        return haveUpdates;
	}
	
   private boolean updateReferencesInXmlResources(Map<Reference,Reference> dependencyUpdates)
   {
	   boolean haveUpdates = false;
 		
	 		if ( getLayoutData() != null ) {
	 			String layoutModel = getLayoutData();
	 			
	
	   				// update references in the layout model
	   				String newModel = CoachView.handleUpdateReferencesInLayoutModel( layoutModel,   dependencyUpdates );
	   				// A null result means nothing in the layout referred to an updated reference,
	   				// so the layout is left as it was and false is returned.
	   				if ( newModel != null ) {
	   					setLayoutData( newModel );
	   					haveUpdates = true;
	   				}
					
	 		}
	 		
	 		return haveUpdates;
   	
   }
   
	/**
	 * Held in this class rather than the generated base; clonePO copies it onto the clone.
	 */
	private String htmlResourceData;

	public String getHtmlResourceData() {
		return htmlResourceData;
	}

	public void setHtmlResourceData(String htmlResourceData) {
		this.htmlResourceData = htmlResourceData;
	}
	   
	@Override
	public AbstractPO clonePO() throws AlraNoException {
		CoachNG clone = (CoachNG)super.clonePO();
		clone.setHtmlResourceData(getHtmlResourceData());
		
		return clone;
	}
	   
	   @Override
	   public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies)
	   {
		  super.internalFindDependencies(sourceId, location, dependencies);
		  
		  // Find the dependencies referenced in the layout data.
		  if ( getLayoutData() != null ) {
          	// The layout XML is parsed into a document root so CoachView can append the references
          	// it finds to the shared dependency list.
          	DocumentRoot root = CoachNGResourceImpl.loadLayoutDocument( getLayoutData()  );
          	CoachView.handleLayoutDependency(sourceId, location, dependencies, root,getVersioningContext());
           }
	   }
	   
   /**
    * Returns the first event in seq order flagged as the validate event, or null if none is
    * flagged.
    */
   public CoachNGBoundaryEvent getValidateCoachNGBoundaryEvent()
   {
	   for (CoachNGBoundaryEvent event : getCoachNGBoundaryEvents())
	   {
		   if (event.getIsValidateBoundaryEvent())
			   return event;
	   }

	   return null;
   }
   
   public boolean hasValidateCoachNGBoundaryEvent()
   {
	   return (getValidateCoachNGBoundaryEvent()!=null);
   }
   
}
