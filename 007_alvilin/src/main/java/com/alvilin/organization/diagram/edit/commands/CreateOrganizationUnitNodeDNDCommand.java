/*
 * Adds a batch of organization unit nodes, gathered beforehand through addNode, to the nodes of
 * the chart behind a notation view. The adds run as one transactional command on the given editing
 * domain. The node list is read only when the command executes, so every addNode call must come
 * before execution.
 */
package com.alvilin.organization.diagram.edit.commands;

import com.alvilin.organization.OrganizationChart;
import com.alvilin.organization.OrganizationUnitNode;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.View;

public class CreateOrganizationUnitNodeDNDCommand extends AbstractTransactionalCommand {

	private static final Logger logger = Logger.getLogger(CreateOrganizationUnitNodeDNDCommand.class);
    private final View view;
    /**
     * Kept in insertion order and not checked for duplicates, so the same node added twice is
     * added to the chart twice.
     */
    private final List<OrganizationUnitNode> nodes = new ArrayList<OrganizationUnitNode>();

    public CreateOrganizationUnitNodeDNDCommand(TransactionalEditingDomain editingDomain, View view) {
		// No label and no affected files are passed to the transactional base command.
		super(editingDomain, null, null);
		this.view = view;
	}

    public void addNode(OrganizationUnitNode node) {
        this.nodes.add(node);
    }
    
	@Override
    protected CommandResult doExecuteWithResult(final IProgressMonitor monitor,
			final IAdaptable info) throws ExecutionException {
		if (logger.isDebugEnabled()) logger.debug("BEGIN: doExecuteWithResult()");
        // The view's element must be an OrganizationChart, or the cast throws ClassCastException.
        OrganizationChart chart = (OrganizationChart) view.getElement();
        // An empty node list leaves the chart unchanged and still returns an OK result.
        for (OrganizationUnitNode node : nodes) {
            chart.getNodes().add(node);
        }
        return CommandResult.newOKCommandResult();
	}
	
	@Override
	public boolean canExecute() {
		// Adds no condition of its own beyond the base command's check.
		return super.canExecute();
	}
	
}
