package com.alvilin.bpd.model.impl;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.extension.BPDPreconditionExternalTrigger;
import com.alvilin.bpd.extension.impl.BPDPreconditionExternalTriggerImpl;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDConditionExpression;
import com.alvilin.bpd.model.runtime.BPDPreconditions;
import com.alvilin.logger.WLELoggerConstants;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * The BPDPreconditionsImpl represents a list of preconditions for an activity.
 * 
 */
public class BPDPreconditionsImpl extends BPDPreconditionsImplAG implements BPDPreconditions {

   private static final long serialVersionUID = 4847577872104544105L;

   private static Logger logger = Logger.getLogger( BPDPreconditionsImpl.class.getName(), "WLEPIIMessages" );

   static { LoggerHelper.addLoggerToGroup( logger, WLELoggerConstants.WLE_LOGGER ); }
   private static final String CLASS_NAME = BPDPreconditionsImpl.class.getName();

   public static final String ELEMENT_NAME = "precondition";
   public static final String TRIGGER_NAME = "trigger";

   private BPDActivity parent;


   public BPDPreconditionsImpl( BPDObjectIdImpl objectId, BPDActivity parent ) {
      super( objectId );
      this.parent = parent;
   }



   /*
   * Accessors and mutators for properties
   */

   /* ---------------------------------------------
   Property expressions
   --------------------------------------------- */

   /**
    * Returns the list of preconditions for an activity.
    *
    * @return - list of preconditions
    */
   @Override
   public List<BPDConditionExpression> getExpressions() {
//begin-user-code
      // Clients are not allowed to modify this list
      return Collections.unmodifiableList( expressions );
//end-user-code
   }



   @Override
   protected BPDConditionExpression getExpression( BpmnObjectId id ) {
//begin-user-code
      // Iterate through all the Preconditions to find the one
      // that has the required object identifier.
      Iterator<?> it = getExpressions().iterator();
      while ( it.hasNext() ) {
         BPDConditionExpression expression = (BPDConditionExpression)it.next();
         // Every stored expression must have a non-null BPMN id, or this comparison throws
         // NullPointerException.
         if ( expression.getBpmnId().equals( id )) {
            return expression;
         }
      }
      return null;
//end-user-code
   }



   @Override
   protected BPDConditionExpressionImpl createForRestoreExpression( BPDObjectIdImpl id,
                                                                    Element element )
         throws BpmnException {
//begin-user-code

      final String METHOD_NAME = "createForRestoreExpression";
      if ( logger.isLoggable( Level.FINE )) {
         logger.logp( Level.FINE, CLASS_NAME, METHOD_NAME,
                      "createForRestoreExpression(" + element + ")" );
      }


      BPDConditionExpressionImpl expression = new BPDConditionExpressionImpl( id, this );
      // The contains check keeps a restore from adding the same expression twice, and the add
      // event fires only for a real addition; this relies on how BPDConditionExpressionImpl
      // defines equals.
      if ( !expressions.contains( expression )) {
         expressions.add( expression );
         fireObjectAdded( expression );
      }
      return expression;
//end-user-code
   }



   @Override
   public String getElementName() {
//begin-user-code
      return ELEMENT_NAME;
//end-user-code
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public BpmnBusinessProcessDiagram getDiagram() {
//begin-user-code
      return parent.getDiagram();
//end-user-code
   }
   /* ---------------------------------------------
   BPDPreconditions implementation
   --------------------------------------------- */

   /**
    * Removes the expression from the preconditions list.  Returns true
    * if the expression was removed and false if it was not.
    *
    * @param expression preconditions expression to be removed
    * @return true if the expression was removed, false otherwise
    */
   @Override
   public boolean remove( BPDConditionExpression expression ) {
//begin-user-code
      if ( expressions.contains( expression )) {
         // The removal event fires only when the list actually held the expression.
         expressions.remove( expression );
         fireObjectRemoved( expression );
         return true;
      }

      return false;
//end-user-code
   }



   /**
    * Removes the external trigger from the preconditions list.  Returns true
    * if the external trigger was removed and false if it was not.
    *
    * @param externalTrigger external trigger to be removed
    * @return true if the external trigger was removed, false otherwise
    */
   public boolean remove( BPDPreconditionExternalTriggerImpl externalTrigger ) {
      // As with expressions, listeners hear of a removal only when the trigger was present.
      if ( externalTriggers.contains( externalTrigger )) {
         externalTriggers.remove( externalTrigger );
         fireObjectRemoved( externalTrigger );
         return true;
      } else {
         return false;
      }
   }






   @Override
   protected void triggersToXML( final Element parent ) {
      // Each trigger is written as a "trigger" element whose "ref" attribute holds the trigger
      // string, matching what triggersFromXML reads back.
      for ( String trigger: getTriggers() ) {
         Element element = new Element( TRIGGER_NAME );
         element.setAttribute( "ref", trigger );
         parent.addContent( element );
      }
   }

   @Override
   protected void triggersFromXML( final Element element ) throws BpmnException {
      List<?> children = element.getChildren( TRIGGER_NAME );
      // The array is sized to the child count, so a trigger without a "ref" attribute leaves a
      // null at its position instead of being skipped.
      String[] results = new String[children.size()];

      for ( int i = 0; i < children.size(); i++ ) {
         Element child = (Element)children.get( i );
         String refId = child.getAttributeValue( "ref" );
         if ( refId != null ) {
            results[i] = refId;
         }
      }
      // Replaces every trigger at once, so triggers missing from the XML are dropped.
      setTriggers( results );
   }

   /**
    * Adds an empty preconditions expression and returns it.
    *
    * @return the expression created and added to the preconditions list
    */
   @Override
   public BPDConditionExpression addExpression() {
//begin-user-code
      BPDConditionExpression expression = new BPDConditionExpressionImpl( BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this );
      expressions.add( expression );
      fireObjectAdded( expression );
      return expression;
//end-user-code
   }

   @Override
   public void addExpression( int index, BPDConditionExpression expression ) {
      // An index outside 0..size throws IndexOutOfBoundsException and no add event fires.
      expressions.add( index, expression );
      fireObjectAdded( expression );
   }

   /**
    * Adds an empty external trigger expression and returns it.
    *
    * @return the external trigger expression created and added to the preconditions list
    */
   @Override
   public BPDPreconditionExternalTrigger addExternalTrigger() {
      BPDPreconditionExternalTriggerImpl externalTrigger =
         new BPDPreconditionExternalTriggerImpl(
               BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this );

      externalTriggers.add( externalTrigger );
      fireObjectAdded( externalTrigger );

      return externalTrigger;
   }

   /**
    * Returns an unmodifiable list containing the external trigger expressions
    * for this preconditions list.
    * <p/>
    *
    * @return an unmodifiable list containing the external trigger expressions
    * for this preconditions list
    */
   @Override
   public List<BPDPreconditionExternalTrigger> getExternalTriggers() {
      // return an unmodifiable list so that clients cannot modify
      // the external trigger list.
      return Collections.unmodifiableList( externalTriggers );
   }



   /**
    * Helper method to support accept for BPDVisitor implementations
    * <p/>
    * Returns the external trigger expression with the given id.
    * <p/>
    *
    * @param id The id of the external trigger expression
    * @return the external trigger expression with the given id or null if it does not exist.
    */
   @Override
   protected BPDPreconditionExternalTrigger getExternalTrigger( BpmnObjectId id ) {
//begin-user-code
      // Iterate through all the Preconditions to find the one
      // that has the required object identifier.
      Iterator<?> it = getExternalTriggers().iterator();
      while ( it.hasNext() ) {
         // Every stored trigger must be a BPDPreconditionExternalTriggerImpl, or this cast throws
         // ClassCastException.
         BPDPreconditionExternalTriggerImpl externalTrigger = (BPDPreconditionExternalTriggerImpl)it.next();
         if ( externalTrigger.getBpmnId().equals( id )) {
            return externalTrigger;
         }
      }
      return null;
//end-user-code
   }



   /**
    * Helper method to support accept for BPDVisitor implementations
    * <p/>
    * Creates the external trigger expression with the given object id.
    * <p/>
    *
    * @param id      BPDObjectIdImpl of the external trigger expression to be created.
    * @param element The element that the external trigger expression is restored from
    * @return the new external trigger expression
    */
   @Override
   protected BPDPreconditionExternalTriggerImpl createForRestoreExternalTrigger( BPDObjectIdImpl id,
                                                                                 Element element )
         throws BpmnException {
//begin-user-code

      final String METHOD_NAME = "createForRestoreExternalTrigger";
      if ( logger.isLoggable( Level.FINE )) {
         logger.logp( Level.FINE, CLASS_NAME, METHOD_NAME,
                      "createForRestoreExternalTrigger(" + element + ")" );
      }


      BPDPreconditionExternalTriggerImpl externalTrigger = new BPDPreconditionExternalTriggerImpl( id, this );
      // Like expressions, a trigger already in the list is not added again and no add event fires
      // for it.
      if ( !externalTriggers.contains( externalTrigger )) {
         externalTriggers.add( externalTrigger );
         fireObjectAdded( externalTrigger );
      }
      return externalTrigger;
//end-user-code
   }
}
