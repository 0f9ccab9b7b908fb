/*
 * Builds the rules page UI as a horizontal sash with a rule list on the left and a detail area on
 * the right, and keeps both in step with a RulesModel. Choosing a row in the list sets the model's
 * selected rule; every model event refreshes the list, and selectedRule events show, swap or hide
 * the detail page. createControl must run before the model fires, since the detail handling uses
 * the right-side composite it creates.
 */
package com.alvilin.client.ae.forms.rules;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.rules.editors.IRuleEditorPage;
import com.alvilin.client.ae.forms.rules.editors.RuleScriptRulePage;
import com.alvilin.client.ae.forms.rules.model.RuleData;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.complex.ListSelector;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Pretty much the view of <tt>RulesEditor</tt>, giving a list of rules and details of
 * the selected rule (depending on rule type).
 */
public class RulesView implements PropertyChangeListener
{
	private final static Logger logger = Logger.getLogger(RulesView.class);

	private TWToolkit toolkit;
	private RulesModel model;
	private RulesEditor rulesEditor;
	private SashForm verticalSplit;
	private Composite rightSideRoot;
	private IRuleEditorPage ruleEditor;

	RulesView(TWToolkit toolkit)
	{
		this.toolkit = toolkit;
	}

	public void createControl(Composite parent, RulesModel model, RulesEditor editor)
	{
		this.model = model;
		this.rulesEditor = editor;
		// The view registers itself for selectedRule events here, and a second, anonymous listener
		// added below keeps the list in sync.
		model.addPropertyChangeListener(this);

		toolkit.getFormToolkit().adapt(parent);
		parent.setLayout(new GridLayout(1, true));

		verticalSplit = new SashForm(parent, SWT.HORIZONTAL);
		verticalSplit.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// create the list section
		ListSelector listSelector = new ListSelector(verticalSplit, toolkit);
		listSelector.setContentProvider(new IStructuredContentProvider()
		{
			// Reads the model's current list on every call and ignores the viewer input, so a
			// refresh after the model replaces its list shows the new one.
			public Object[] getElements(Object inputElement)
			{
				return model.getRules().toArray();
			}

			public void dispose()
			{
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
			{
			}
		});

		listSelector.setLabelProvider(new ILabelProvider()
		{
			public Image getImage(Object element)
			{
				RuleData rd = (RuleData) element;

				// Only the rule-script type has an icon; any other type gets no image.
				switch(rd.getType())
				{
				case RuleData.RULE_TYPE_RULE_SCRIPT:
					return ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage("sm32/rule_script_32x32.gif");
				}
				return null;
			}

			public String getText(Object element)
			{
				RuleData rd = (RuleData) element;
				return rd.getName();
			}

			public void addListener(ILabelProviderListener listener)
			{
			}

			public void dispose()
			{
			}

			public boolean isLabelProperty(Object element, String property)
			{
				return false;
			}

			public void removeListener(ILabelProviderListener listener)
			{
			}
		});
		listSelector.setHeightHint(60);
		listSelector.refresh();
		listSelector.layout();

		// listen for changes in the model, and sync up the list
		model.addPropertyChangeListener(new PropertyChangeListener()
		{
			// Runs for every model event, both rules and selectedRule, so re-sorts, additions,
			// removals and selection changes all refresh the list.
			public void propertyChange(PropertyChangeEvent arg0)
			{
				listSelector.setObject(model.getSelectedRule());
				listSelector.refresh();
			}
		});

		// listen for selection in the list, then tell the model
		listSelector.addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent event)
			{
				// An empty selection yields null from getFirstElement, which clears the model's
				// selected rule.
				RuleData rd = (RuleData)((StructuredSelection) (event.getSelection())).getFirstElement();
				model.setSelectedRule(rd);
			}
		});

		rightSideRoot = toolkit.createComposite(verticalSplit);
		rightSideRoot.setLayout(new FillLayout());

		// SWT requires one weight per sash child, so this must follow creation of both the list
		// and the right-hand composite; the list gets 15 of 100 parts of the width.
		verticalSplit.setWeights(new int[] {15, 85});

	}

	public void setFocus()
	{
		verticalSplit.getParent().setFocus();
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		if (RulesModel.PROPERTY_SELECTED_RULE.equals(evt.getPropertyName()))
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("selected rule is " + evt.getNewValue()
						+ " rulesEditor is " + rulesEditor);
			}

			boolean hide = true;
			if (evt.getNewValue() != null)
			{
				// RulesModel fires selectedRule without comparing values, so this identity check
				// is what stops redundant page updates.
				if (evt.getNewValue() == evt.getOldValue())
				{
					// same rule selected again, nothing to update
					return;
				}

				RuleData rd = (RuleData) evt.getNewValue();
				switch (rd.getType())
				{
				case RuleData.RULE_TYPE_RULE_SCRIPT:
					// A single RuleScriptRulePage is created lazily in the right side on the first
					// rule-script selection and reused for later rules via setRuleData.
					if (ruleEditor == null)
					{
						ruleEditor = new RuleScriptRulePage((rulesEditor.getTabId()));
						ruleEditor.createControl(rightSideRoot, rulesEditor);
					}
					ruleEditor.setRuleData(rd);
					hide = false;
					break;
				}
			}

			// A null selection or an unhandled rule type leaves hide true, hiding the page; the
			// disposal checks skip events arriving after the widgets are gone.
			if (ruleEditor != null && !ruleEditor.getRootControl().isDisposed())
			{
				ruleEditor.getRootControl().setVisible(!hide);
			}
			// relayout so the rule page is shown or hidden
			if (! rightSideRoot.isDisposed())
			{
				rightSideRoot.layout(true, true);
			}
		}
	}
}
