package com.alvilin.client.ae.widgets.orgexpr;

import com.alvilin.client.ae.widgets.propertyeditors.common.SentenceEditor;
import com.alvilin.client.persistence.OrganizationExpression;

/**
 * Edits an organization expression as a sentence of rules. init binds it to an expression and to
 * the helper that runs its changes; the optional description starts the sentence
 * ("<description> are users who match ...").
 */
public class OrganizationExpressionEditor extends SentenceEditor
{
    private OrganizationExpressionSentenceAdapter adapter;
    private boolean taskRoutingOptionsEnabled;
    private String description;

    /**
     * Shows the given expression (null shows nothing); changes run through the helper.
     */
    public void init(OrganizationExpressionHelper helper, OrganizationExpression expression)
    {
        if (adapter != null)
        {
            // Repeated init is allowed; the previous adapter is released first.
            adapter.dispose();
        }
        adapter = new OrganizationExpressionSentenceAdapter(helper, expression, this);
        // The stored flag carries over, so it may be set before or after init.
        adapter.setTaskRoutingOptionsEnabled(taskRoutingOptionsEnabled);
        setContent(adapter);
    }

    /**
     * Whether the "Swimlane" rule is offered; takes effect at the next init.
     */
    public void setTaskRoutingOptionsEnabled(boolean taskRoutingOptionsEnabled)
    {
        this.taskRoutingOptionsEnabled = taskRoutingOptionsEnabled;
        if (adapter != null)
        {
            adapter.setTaskRoutingOptionsEnabled(taskRoutingOptionsEnabled);
        }
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
        // Before the control exists or after it is disposed, the description is only stored.
        if (adapter != null && getControl() != null && !getControl().isDisposed())
        {
            refresh();
        }
    }
}
