/*
 * Edits the condition expression of a sequence flow in a process diagram. The data object must be
 * a BPDFlowImpl whose connection model is a sequence flow, and the value is read from that flow's
 * condition. The editor listens to both the condition and the sequence flow, so changes to the
 * expression or to the default flag refresh it.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.bpd.component.connection.sequenceflow.model.BPDSequenceFlow;
import com.alvilin.bpd.component.connection.sequenceflow.model.BPDSequenceFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.view.BPDViewExpression;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractLineConditionEditor;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;

public class BPDLineConditionEditor extends AbstractLineConditionEditor {
    private static final Logger logger = Logger.getLogger( BPDLineConditionEditor.class );

    /**
     * Throws ClassCastException if the data is not a flow wrapping a sequence flow, and fails with
     * NullPointerException if the flow has no condition.
     */
    protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        if ( logger.isDebugEnabled() ) logger.debug( "BEGIN: getPropertyValue()" );
        BPDFlowImpl flow = (BPDFlowImpl) getData();
        BPDSequenceFlow sequenceFlow = (BPDSequenceFlow) flow.getConnectionModel();
        return sequenceFlow.getCondition().getExpression();
    }

    /**
     * Registers on the condition for expression changes and on the sequence flow itself for
     * default-flag changes; removeExistingListeners undoes exactly these two registrations.
     */
    @Override
    protected void addNewListeners() {
        super.addNewListeners();
        BPDFlowImpl flow = (BPDFlowImpl) getData();
        BPDSequenceFlow sequenceFlow = (BPDSequenceFlow) flow.getConnectionModel();
        BPDViewExpression exp = (BPDViewExpression) sequenceFlow.getCondition();
        exp.addPropertyChangeListener( this );
        BPDSequenceFlowImpl flowImpl = (BPDSequenceFlowImpl) flow.getConnectionModel();
        flowImpl.addPropertyChangeListener( this );
    }

    @Override
    protected void removeExistingListeners() {
        super.removeExistingListeners();
        BPDFlowImpl flow = (BPDFlowImpl) getData();
        BPDSequenceFlow sequenceFlow = (BPDSequenceFlow) flow.getConnectionModel();
        BPDViewExpression exp = (BPDViewExpression) sequenceFlow.getCondition();
        exp.removePropertyChangeListener( this );

        BPDSequenceFlowImpl flowImpl = (BPDSequenceFlowImpl) flow.getConnectionModel();
        flowImpl.removePropertyChangeListener( this );
    }

    /**
     * Only these two property names count as edits to this editor's property; other events from
     * either source are ignored.
     */
    @Override
    protected boolean isChangeToEditedProperty( PropertyChangeEvent evt ) {
        return "expression".equals( evt.getPropertyName() ) || "default".equals( evt.getPropertyName() );
    }

    @Override
    public void setValue( Object obj ) {
        super.setValue( obj );
        // With no data there is no flow to read, so the default flag is left as it was.
        if ( getData() != null ) {
            BPDFlowImpl flow = (BPDFlowImpl) getData();
            BPDSequenceFlow sequenceFlow = (BPDSequenceFlow) flow.getConnectionModel();
            setDefault( sequenceFlow.isDefault() );
        }
    }
}
