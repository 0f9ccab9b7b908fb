/*
 * Tracks which process items of a service are rule scripts, wrapping each in a RuleScriptRuleData
 * kept in a sorted list, along with the selected rule. Listeners receive rules and selectedRule
 * PropertyChangeEvents from a plain loop, with no filtering of equal values. The model listens to
 * the service for added and removed objects and to each rule item for property changes, adding and
 * removing those listeners as rules come and go. setServiceModel, and dispose through it, rebuild
 * the list from scratch, carrying the selection over by GUID.
 */
package com.alvilin.client.ae.forms.rules;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.rules.model.RuleData;
import com.alvilin.client.ae.forms.rules.model.RuleScriptRuleData;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.twscript.persistence.Script;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorSite;

/**
 * Model of the rules in a service.
 */
public class RulesModel implements TWModelObjectStructureChangeListener,
		PropertyChangeListener
{
	private final static Logger logger = Logger.getLogger(RulesModel.class);
	public final static String PROPERTY_SELECTED_RULE = "selectedRule";
	public final static String PROPERTY_RULES = "rules";

	private TWServiceModel serviceModel;
	private RuleData selectedRule;
	/**
	 * Replaced by a new list on every change rather than edited in place, so the old value in a
	 * rules event still holds the previous contents.
	 */
	private List<RuleData> rules = CollectionsFactory.newArrayList();
	private final Set<PropertyChangeListener> propertyChangeListeners = CollectionsFactory
			.newHashSet();

	private IEditorSite editorSite;

	public RulesModel(IEditorSite site)
	{
		editorSite = site;
	}

	public void setServiceModel(TWServiceModel serviceModel)
	{
		// Listeners on the old service and its rule-script items are removed before switching, so
		// a replaced model stops driving this one; passing null just detaches and empties the
		// list.
		if (this.serviceModel != null)
		{
			this.serviceModel.getService().removeStructureChangeListener(this);

			for (TWProcessItem item : this.serviceModel.getService().getProcessItems())
			{
				if (isRuleScript(item))
				{
					item.removePropertyChangeListener(this);
				}
			}
		}
		this.serviceModel = serviceModel;
		if (serviceModel != null)
		{
			serviceModel.getService().addStructureChangeListener(this);
		}

		rebuildRuleList();
	}

	private void rebuildRuleList()
	{
		// clean up rule model data for rules currently in list
		for (RuleData ruleData : rules)
		{
			// Each old RuleData is detached from its item and disposed because the rebuild creates
			// fresh RuleData objects for every rule.
			ruleData.getItem().removePropertyChangeListener(this);
			ruleData.dispose();
		}

		// create list of rules from items in service model.
		List<RuleData> newRules = CollectionsFactory.newArrayList();
		if (serviceModel != null)
		{
			for (TWProcessItem item : serviceModel.getService().getProcessItems())
			{
				if (isRuleScript(item))
				{
					if (logger.isDebugEnabled())
					{
						logger.debug("maketRuleList() adding " + item.getName() + " with component "
								+ item.getTWComponentPO().getClass().getName());
					}
					newRules.add(new RuleScriptRuleData(item));
					item.addPropertyChangeListener(this);
				}
			}

			// Sorting uses RuleData's natural order; with no service model the new list stays
			// empty.
			Collections.sort(newRules);
		}

		List<RuleData> oldRules = rules;
		rules = newRules;
		firePropertyChanged(PROPERTY_RULES, oldRules, newRules);

		// Selection is reset only after the rules event, so listeners have the new list before the
		// selection moves.
		resetSelectedRule(newRules);
	}

	public boolean isRule(TWProcessItem item)
	{
		return isRuleScript(item);
	}

	private boolean isRuleScript(TWProcessItem item)
	{
		// An item counts as a rule only if its component name is exactly Script and that Script's
		// isRule flag is true; a Script with the flag false is excluded.
		if (!"Script".equals(item.getTWComponentName()))
		{
			return false;
		}

		return ((Script) item.getTWComponentPO()).getIsRule();
	}

	private void resetSelectedRule(List<RuleData> rules)
	{
		if (selectedRule != null)
		{
			// keep the selection on the rule with the same guid, if it is still there
			for (RuleData ruleData : rules)
			{
				// RuleData objects are recreated on rebuild, so the old selection is matched by
				// item GUID rather than identity; the site selection is set before the model
				// selection.
				if (selectedRule.getItem().getGuid().equals(ruleData.getItem().getGuid()))
				{
					editorSite.getSelectionProvider().setSelection(
							new StructuredSelection(ruleData));
					setSelectedRule(ruleData);
					return;
				}
			}

			// if we get here, the selected rule does not exist anymore.
			editorSite.getSelectionProvider().setSelection(StructuredSelection.EMPTY);
			setSelectedRule((RuleData) null);
		}
	}

	public void dispose()
	{
		setServiceModel(null);
	}

	public List<RuleData> getRules()
	{
		return rules;
	}

	public RuleData getSelectedRule()
	{
		return selectedRule;
	}

	public void setSelectedRule(RuleData rule)
	{
		RuleData oldSelectedRule = selectedRule;
		selectedRule = rule;
		// Fires selectedRule even when the same rule is set again; RulesView.propertyChange
		// returns early for that case.
		firePropertyChanged(PROPERTY_SELECTED_RULE, oldSelectedRule, selectedRule);
	}

	public void setSelectedRule(ServiceItemAE selectedRule)
	{
		for (RuleData ruleData : rules)
		{
			// Matches by identity between each rule's item and the service item's model; no match
			// selects null.
			if (ruleData.getItem() == selectedRule.getModel())
			{
				setSelectedRule(ruleData);
				return;
			}
		}
		setSelectedRule((RuleData) null);
	}

	public TWProcess getService()
	{
		return serviceModel.getService();
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		propertyChangeListeners.add(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		propertyChangeListeners.remove(listener);
	}

	private void firePropertyChanged(String propertyName, Object oldValue,
			Object newValue)
	{
		firePropertyChanged(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
	}

	private void firePropertyChanged(PropertyChangeEvent evt)
	{
		for (PropertyChangeListener propertyChangeListener : propertyChangeListeners)
		{
			propertyChangeListener.propertyChange(evt);
		}
	}

	/////////////////////////////
	// TWModelObjectStructureChangeListener

	public void objectAdded(TWModelObjectStructureChangeEvent evt)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("objectAdded(" + evt.getModelObject() + ")");
		}

		if (evt.getModelObject() instanceof TWProcessItem)
		{
			TWProcessItem item = (TWProcessItem) evt.getModelObject();
			if (isRuleScript(item))
			{
				List<RuleData> oldRules = rules;
				// The new rule is added to a copy and sorted, leaving the selected rule unchanged;
				// the item listener makes later renames re-sort the list.
				List<RuleData> newRules = CollectionsFactory.newArrayList(rules);
				newRules.add(new RuleScriptRuleData(item));
				Collections.sort(newRules);

				item.addPropertyChangeListener(this);

				rules = newRules;
				firePropertyChanged(PROPERTY_RULES, oldRules, newRules);
			}
		}
	}

	public void objectRemoved(TWModelObjectStructureChangeEvent evt)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("objectRemoved(" + evt.getModelObject() + ")");
		}

		if (evt.getModelObject() instanceof TWProcessItem)
		{
			TWProcessItem item = (TWProcessItem) evt.getModelObject();
			for (int i = 0; i < rules.size(); i++)
			{
				RuleData ruleData = rules.get(i);
				// Items are matched by identity; the loop stops at the first match, fires the
				// rules event through removeRule, then disposes the data and clears the selection
				// if it was the removed rule.
				if (ruleData.getItem() == item)
				{
					item.removePropertyChangeListener(this);
					removeRule(i);
					ruleData.dispose();
					if (ruleData == selectedRule)
					{
						setSelectedRule((RuleData) null);
					}
					return;
				}
			}
		}
	}

	private void removeRule(int ruleIndex)
	{
		List<RuleData> oldRules = rules;
		List<RuleData> newRules = CollectionsFactory.newArrayList(rules);
		newRules.remove(ruleIndex);
		rules = newRules;
		firePropertyChanged(PROPERTY_RULES, oldRules, newRules);
	}

	////////////////////////////////
	// PropertyChangeListener

	public void propertyChange(PropertyChangeEvent evt)
	{
		// Only a name change on a rule item triggers a re-sort; other item properties are ignored.
		if ("name".equals(evt.getPropertyName()))
		{
			reorderRuleList();
		}
	}

	private void reorderRuleList()
	{
		List<RuleData> oldRules = rules;
		List<RuleData> newRules = CollectionsFactory.newArrayList(rules);
		// The re-sorted copy replaces the list and a rules event fires even if the order did not
		// change.
		Collections.sort(newRules);
		rules = newRules;
		firePropertyChanged(PROPERTY_RULES, oldRules, newRules);
	}
}
