/*
 * Keeps the sorted list of coach items for one service and the currently selected coach, and tells
 * registered listeners when either changes. Setting a service subscribes to its structure changes
 * and to each coach item's property changes, then rebuilds the list. Later additions, removals and
 * name changes update the list in place of a full rebuild. Each update swaps in a fresh list
 * instead of editing the old one, so every event carries distinct old and new list objects. When
 * the list is rebuilt, the selection is matched again and kept in step with the editor site's
 * selection provider.
 */
package com.alvilin.client.ae.forms.coachDesigner;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.coach.ae.CoachAE;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorSite;

public class CoachDesignerModel implements TWModelObjectStructureChangeListener, PropertyChangeListener
{
    private static final Logger logger = Logger.getLogger(CoachDesignerModel.class);

	public static final String PROPERTY_SELECTED_COACH = "selectedCoach";
	public static final String PROPERTY_COACHES = "coaches";

	private TWServiceModel serviceModel;
	private CoachFormData selectedCoach;
	/**
	 * This class never edits this list in place: every change swaps in a new one. It starts empty
	 * until a service is set.
	 */
	private List<CoachFormData> coaches = CollectionsFactory.newArrayList();

	/**
	 * Because this is a set, registering the same listener twice notifies it only once, and the
	 * order of notification is not defined.
	 */
	private final Set<PropertyChangeListener> propertyChangeListeners = CollectionsFactory.newHashSet();

	private IEditorSite editorSite;

	public CoachDesignerModel(IEditorSite site)
	{
		this.editorSite = site;
	}

	public void setServiceModel(TWServiceModel model)
	{
		// Detaches from the previous service before switching, so that service's structure events
		// no longer reach this model.
		if (serviceModel != null)
			serviceModel.getService().removeStructureChangeListener(this);
		this.serviceModel = model;
		if (serviceModel != null)
		{
			model.getService().addStructureChangeListener(this);
		}
		// Also rebuilds for null, which leaves an empty list and clears the selection; dispose
		// relies on this.
		makeCoachList();
	}

	private void makeCoachList()
	{
		// Stops listening to the items of the list that is about to be replaced.
		for(CoachFormData coachFormData: coaches)
		{
			coachFormData.getItem().removePropertyChangeListener(this);
		}
		List<CoachFormData> coaches = CollectionsFactory.newArrayList();

		if (serviceModel != null)
		{
			for (TWProcessItem processItem : this.serviceModel.getService().getProcessItems())
			{
				// Only items whose component name is exactly "Coach" become entries, and each one
				// is listened to so that a rename re-sorts the list.
				if ("Coach".equals(processItem.getTWComponentName()))
				{
					if (logger.isDebugEnabled())
						logger.debug("initCoachList() adding " + processItem.getName() + " with component " + processItem.getTWComponentPO().getClass().getName());
					coaches.add(new CoachFormData(processItem));
					processItem.addPropertyChangeListener(this);
				}
			}
			Collections.sort(coaches);
		}
		List<CoachFormData> oldCoaches = this.coaches;
		this.coaches = coaches;
		firePropertyChanged(PROPERTY_COACHES, oldCoaches, coaches);
		// Runs after the swap so that the old selection is matched against the new entries.
		resetSelectedCoach(coaches);
	}

	/**
	 * Rebuilt entries are new objects, so the old selection is matched by item GUID. On a match,
	 * both the site selection and the model selection move to the new entry. Without a match, the
	 * site selection is cleared and the model selection becomes null. With no prior selection it
	 * only sets null, and that still fires an event.
	 */
	private void resetSelectedCoach(List<CoachFormData> coaches)
	{
		if (selectedCoach != null)
		{
			for (CoachFormData coachFormData : coaches)
			{
				if (selectedCoach.getItem().getGuid().equals(coachFormData.getItem().getGuid()))
				{
					editorSite.getSelectionProvider().setSelection(new StructuredSelection(coachFormData));
					setSelectedCoach(coachFormData);
					return;
				}
			}
			editorSite.getSelectionProvider().setSelection(StructuredSelection.EMPTY);
		}
		setSelectedCoach((CoachFormData) null);
	}

	public void dispose()
	{
		setServiceModel(null);
	}

	public List<CoachFormData> getCoaches()
	{
		return coaches;
	}

	public CoachFormData getSelectedCoach()
	{
        return selectedCoach;
	}

	public void setSelectedCoach(CoachFormData coach)
	{
		// Only reselecting the very same non-null instance is ignored; a null-to-null call still
		// fires an event.
		if (this.selectedCoach != null && coach != null && this.selectedCoach == coach)
            return;
		CoachFormData oldSelectedCoach = this.selectedCoach;
		this.selectedCoach = coach;
		firePropertyChanged(PROPERTY_SELECTED_COACH, oldSelectedCoach, this.selectedCoach);
	}

	/**
	 * Matches by identity between an entry's coach and the component object of the given coach's
	 * model item; when nothing matches, the selection stays as it is.
	 */
	public void setSelectedCoach(CoachAE selectedCoach)
	{
		for (CoachFormData coachFormData : coaches)
		{
			if (coachFormData.getCoach() == ((TWProcessItem) selectedCoach.getModel()).getTWComponentPO())
			{
				setSelectedCoach(coachFormData);
				break;
			}
		}
	}

	/**
	 * Requires a service model to be set.
	 */
	public TWProcess getService()
	{
		return this.serviceModel.getService();
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		propertyChangeListeners.add(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		propertyChangeListeners.remove(listener);
	}

	private void firePropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		firePropertyChanged(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
	}

	private void firePropertyChanged(PropertyChangeEvent evt)
	{
		// Listeners run synchronously on the caller's thread, in the set's iteration order.
		for (PropertyChangeListener propertyChangeListener : propertyChangeListeners)
		{
			propertyChangeListener.propertyChange(evt);
		}
	}

	/**
	 * A new coach item is added, the list is sorted and the item is listened to for renames; the
	 * selection is not touched.
	 */
	public void objectAdded(TWModelObjectStructureChangeEvent evt)
	{
		if (logger.isDebugEnabled())
			logger.debug("objectAdded(" + evt.getModelObject() + ")");
		if (evt.getModelObject() instanceof TWProcessItem)
		{
			TWProcessItem twProcessItem = (TWProcessItem) evt.getModelObject();
			if ("Coach".equals(twProcessItem.getTWComponentName()))
			{
				List<CoachFormData> oldCoaches = this.coaches;
				List<CoachFormData> coaches = CollectionsFactory.newArrayList(this.coaches);
				coaches.add(new CoachFormData(twProcessItem));
				twProcessItem.addPropertyChangeListener(this);
				Collections.sort(coaches);
				this.coaches = coaches;
				firePropertyChanged(PROPERTY_COACHES, oldCoaches, coaches);
			}
		}
	}

	public void objectRemoved(TWModelObjectStructureChangeEvent evt)
	{
		if (logger.isDebugEnabled())
			logger.debug("objectRemoved(" + evt.getModelObject() + ")");
		if (evt.getModelObject() instanceof TWProcessItem)
		{
			TWProcessItem twProcessItem = (TWProcessItem) evt.getModelObject();
			if ("Coach".equals(twProcessItem.getTWComponentName()))
			{
				// Entries are matched by item identity and only the first match is removed; the
				// selection is cleared if it was that entry.
				for (int i = 0; i < this.coaches.size(); i++)
				{
					CoachFormData coachFormData = this.coaches.get(i);
					if (coachFormData.getItem() == twProcessItem)
					{
						removeCoach(i);
						if (coachFormData == this.selectedCoach)
						{
							setSelectedCoach((CoachFormData)null);
						}
						return;
					}
				}
			}
		}
	}

	private void removeCoach(int coachIndex)
	{
		List<CoachFormData> oldCoaches = this.coaches;
		List<CoachFormData> coaches = CollectionsFactory.newArrayList(this.coaches);
		coaches.remove(coachIndex);
		this.coaches = coaches;
		firePropertyChanged(PROPERTY_COACHES, oldCoaches, coaches);
	}

	/**
	 * Only "name" events from coach items trigger a re-sort; other properties are ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		if ("name".equals(evt.getPropertyName()))
		{
			reorderCoachList();
		}
	}

	private void reorderCoachList()
	{
		List<CoachFormData> oldCoaches = this.coaches;
		List<CoachFormData> coaches = CollectionsFactory.newArrayList(this.coaches);
		Collections.sort(coaches);
		this.coaches = coaches;
		firePropertyChanged(PROPERTY_COACHES, oldCoaches, coaches);
	}
}
