/*
 * Holds the historical-data wizard's four settings as bean properties. Each setter fires a
 * property change under the property's constant name. The same names drive getPropertyValue and
 * getPropertyNames, so code can read the values by name. The wizard sets the defaults and reads
 * the values at finish, and the setup page's editors write them through the setters.
 */
package com.alvilin.client.ae.forms.bpd.wizards.historicaldata;

import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.util.Collection;

// ----------------------------------------------------------
/**
 *  Generated base class for GenuwineHistoricalWizardModel.
 */
//  ----------------------------------------------------------
public class GenuwineHistoricalWizardModelAutoGen extends TWModelObjectImpl
{
    /**
     * These strings are also the name and propertyName the setup page gives its editors, and the
     * names it matches in propertyChange, so they must stay in step.
     */
    public static final String STARTING_INSTANCE_ID = "startingInstanceId";
    public static final String STARTING_TASK_ID = "startingTaskId";
    public static final String FILE_NAME = "fileName";
    public static final String SEND_TO_PERFORMANCE_SERVER = "sendToPerformanceServer";

    /**
     * Stays null until set; the wizard constructor sets both ids to 500000.
     */
    private Integer startingInstanceId;
    private Integer startingTaskId;
    private String fileName;
    /**
     * Defaults to TRUE, so generated data goes to the performance server unless the user picks
     * File.
     */
    private Boolean sendToPerformanceServer = Boolean.TRUE;

    public void setStartingInstanceId( Integer v )
    {
        Object old = this.startingInstanceId;
        this.startingInstanceId = v;
        // The old value is passed before the new one, as in
        // setSendToPerformanceServer below; listeners that read old and new values see them
        // in that order for this, task id and file name.
        firePropertyChange( STARTING_INSTANCE_ID, old, v );
    }
    
    public Integer getStartingInstanceId()
    {
        return this.startingInstanceId;
    }

    public void setStartingTaskId( Integer v )
    {
        Object old = this.startingTaskId;
        this.startingTaskId = v;
        firePropertyChange( STARTING_TASK_ID, old, v );
    }

    public void setSendToPerformanceServer(Boolean sendToPerformanceServer) {
        Boolean oldValue = this.sendToPerformanceServer;
        this.sendToPerformanceServer = sendToPerformanceServer;
        firePropertyChange(SEND_TO_PERFORMANCE_SERVER, oldValue, this.sendToPerformanceServer);
    }

    public Integer getStartingTaskId()
    {
        return this.startingTaskId;
    }

    public void setFileName( String v )
    {
        Object old = this.fileName;
        this.fileName = v;
        firePropertyChange( FILE_NAME, old, v );
    }
    
    public String getFileName()
    {
        return this.fileName;
    }

    public Boolean getSendToPerformanceServer() {
        return sendToPerformanceServer;
    }

    /**
     * Maps each of the four names to its getter; any other name is passed to the superclass.
     */
    public Object getPropertyValue( String propertyName )
    {
        if ( STARTING_INSTANCE_ID.equals(propertyName) )
            return getStartingInstanceId();

        else if ( STARTING_TASK_ID.equals(propertyName) )
            return getStartingTaskId();
            
        else if ( FILE_NAME.equals(propertyName) )
            return getFileName();

        else if ( SEND_TO_PERFORMANCE_SERVER.equals(propertyName) )
            return getSendToPerformanceServer();

        else 
			return super.getPropertyValue(propertyName);
    }

    /**
     * Appends the four names to the collection the base class returns and hands back that same
     * collection.
     */
    public java.util.Collection<String> getPropertyNames()
    {
        java.util.Collection<String> names = super.getPropertyNames();
        names.add(STARTING_INSTANCE_ID);
        names.add(STARTING_TASK_ID);
        names.add(FILE_NAME);
        names.add(SEND_TO_PERFORMANCE_SERVER);
        return names;
    }
}
