/*
 * Reattaches one end of an organization chart connection to a new node inside a transaction on the
 * given editing domain. The boolean chosen at construction decides which end changes: true
 * replaces the target and false replaces the source.
 */
package com.alvilin.organization.diagram.edit.commands;

import com.alvilin.organization.OrganizationChartConnection;
import com.alvilin.organization.OrganizationChartNode;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;

public class ReorientConnectionCommand extends AbstractTransactionalCommand {
	
	private static final Logger logger = Logger.getLogger(ReorientConnectionCommand.class);
    private final OrganizationChartConnection connection;
    private final OrganizationChartNode newEnd;
    /**
     * When true the target is replaced; when false the source is.
     */
    private final boolean changeTargetNode;

    public ReorientConnectionCommand(TransactionalEditingDomain editingDomain, OrganizationChartConnection connection, OrganizationChartNode newEnd, boolean changeTargetNode) {
		// No label and no affected files are passed to the transactional base command.
		super(editingDomain, null, null);
		this.connection = connection;
		this.newEnd = newEnd;
		this.changeTargetNode = changeTargetNode;
	}

	@Override
    protected CommandResult doExecuteWithResult(final IProgressMonitor monitor,
			final IAdaptable info) throws ExecutionException {
		if (logger.isDebugEnabled()) logger.debug("BEGIN: doExecuteWithResult()");
		// Only one end changes per command; the other end keeps its node.
		if (changeTargetNode)
		    connection.setTarget(newEnd);
		else
		    connection.setSource(newEnd);
        return CommandResult.newOKCommandResult();
	}
	
	@Override
	public boolean canExecute() {
		// Prints a line to standard output on every query, then defers to the base check.
		System.out.println("can execute...");
		return super.canExecute();
	}
	
}
