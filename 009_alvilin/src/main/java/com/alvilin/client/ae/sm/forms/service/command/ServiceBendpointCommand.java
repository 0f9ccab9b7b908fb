package com.alvilin.client.ae.sm.forms.service.command;

import com.alvilin.client.persistence.TWProcessConnection;

import org.apache.log4j.Category;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

/**
 * Base for bendpoint commands on a service connection. Subclasses implement execute(), which
 * redo() repeats, so the index, location and connection must stay as they were set until undo and
 * redo have finished.
 */
public abstract class ServiceBendpointCommand extends Command {
	private static final Category logger = Category.getInstance(ServiceBendpointCommand.class);

	protected int index;
	
	protected Point location;
	
	protected TWProcessConnection connection;
	
	public ServiceBendpointCommand(String label) {
		super(label);
	}
	
	
	/**
	 * @return Returns the index.
	 */
	protected int getIndex() {
		return index;
	}
	
	/**
	 * @return Returns the location.
	 */
	protected Point getLocation() {
		return location;
	}

	/**
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	public void redo() {
		// Redo just runs execute() again, so execute() has to work from the stored fields alone.
		execute();
	}
	
	public void setIndex(int i) {
		index = i;
	}
	
	/**
	 * Sets the location for the new Bendpoint.
	 * @param p the Bendpoint location
	 */	
	public void setLocation(Point p) {
		location = p;
	}
	
	public TWProcessConnection getConnection() {
		return connection;
	}
	
	public void setConnection(TWProcessConnection conn) {
		connection = conn;
	}
}
