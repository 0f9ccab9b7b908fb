/*
 * Fixed set of six step kinds, each wrapping a string value that toString returns and fromString
 * maps back. determineMajorType derives a kind from a flow object's component type and, for
 * events, from its event type number. The milestone kind is reachable only through fromString.
 */
package com.alvilin.data.blueprint;

import com.alvilin.bpd.BPDConstants;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.model.runtime.BPDFlowObject;

import java.io.Serializable;

/**
 * Instances are built only here, but deserialization can create copies, which is why equals and
 * hashCode go by value rather than identity.
 */
public final class MajorStepType implements Serializable {

  public static final MajorStepType ACTIVITY_TYPE_MILESTONE = new MajorStepType( "milestone" );
  public static final MajorStepType ACTIVITY_TYPE_ACTIVITY = new MajorStepType( "activity" );
  public static final MajorStepType ACTIVITY_TYPE_GATEWAY = new MajorStepType( "gateway" );
  public static final MajorStepType ACTIVITY_TYPE_START_EVENT = new MajorStepType( "startEvent" );
  public static final MajorStepType ACTIVITY_TYPE_INTERMEDIATE_EVENT = new MajorStepType( "intermediateEvent" );
  public static final MajorStepType ACTIVITY_TYPE_END_EVENT = new MajorStepType( "endEvent" );

  private final String value;

  /**
   * private constructor so no new MajorStepType() will work outside of
   * this class.
   * 
   * @param value
   */
  private MajorStepType( String value ) {
    this.value = value;
  } // end of constructor

  public static MajorStepType determineMajorType( BPDFlowObject obj ) {
    final String componentType = obj.getComponent().getComponentType();

    // Checked in the order activity, event, gateway; any other component type falls through to the
    // exception at the end.
    if ( BPDConstants.COMPONENT_TYPE_ACTIVITY.equals( componentType ) )
      return ACTIVITY_TYPE_ACTIVITY;
    else if ( BPDConstants.COMPONENT_TYPE_EVENT.equals( componentType ) ) {
      // The cast assumes every event component is a BPDEvent; otherwise a ClassCastException
      // escapes.
      final BPDEvent comp = (BPDEvent) obj.getComponent();

      // 1 = start, 2 = end, 3 = intermediate
      switch ( comp.getEventType() ) {
      case 1:
        return ACTIVITY_TYPE_START_EVENT;

      case 2:
        return ACTIVITY_TYPE_END_EVENT;

      case 3:
        return ACTIVITY_TYPE_INTERMEDIATE_EVENT;
      } // end of switch( comp.getEventType() )

      // Reached only when the event type matched none of the three cases, since every case
      // returns.
      throw new IllegalStateException( "Event type value of " + comp.getEventType() + " not handled" );
    } else if ( BPDConstants.COMPONENT_TYPE_GATEWAY.equals( componentType ) )
      return ACTIVITY_TYPE_GATEWAY;

    throw new IllegalStateException( "Component type value of " + componentType + " not handled" );
  }

  /**
   * Returns the constant whose string value is {@code s}.
   */
  public static MajorStepType fromString( String s ) {

    // Inverse of toString: each constant's value maps back to that constant, while null or any
    // other string, including a different letter case, throws.
    if ( "milestone".equals( s ) )
      return ACTIVITY_TYPE_MILESTONE;
    else if ( "activity".equals( s ) )
      return ACTIVITY_TYPE_ACTIVITY;
    else if ( "gateway".equals( s ) )
      return ACTIVITY_TYPE_GATEWAY;
    else if ( "startEvent".equals( s ) )
      return ACTIVITY_TYPE_START_EVENT;
    else if ( "intermediateEvent".equals( s ) )
      return ACTIVITY_TYPE_INTERMEDIATE_EVENT;
    else if ( "endEvent".equals( s ) )
      return ACTIVITY_TYPE_END_EVENT;
    else
      throw new IllegalArgumentException( "Unknown MajorStepType string: " + s );
  }

  @Override
  public String toString() {
    return value;
  }

  @Override
  public boolean equals( Object o ) {
    if ( this == o )
      return true;
    if ( o == null || this.getClass() != o.getClass() )
      return false;

    MajorStepType that = (MajorStepType) o;

    // Comparing the wrapped strings keeps a deserialized copy equal to its constant, and hashCode
    // uses the same string so the two stay consistent.
    if ( !value.equals( that.value ) )
      return false;

    return true;
  }

  @Override
  public int hashCode() {

    return value.hashCode();
  }

} // end MajorStepType
