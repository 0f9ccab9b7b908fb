package com.alvilin.client.persistence.tracking;

/**
 * This is the concrete class for a LoadTrace persistence object on the client
 * side.  See the abstract super class for field descriptions and
 * functionality.  All LoadTrace persistence objects must be created using
 * the LoadTraceFactory.
 */
public class LoadTrace extends com.alvilin.client.persistence.tracking.autogen.LoadTraceAutoGen {

  /**
   * Load type definition for data load.
   */
  public static final Integer DATA_LOAD_TYPE = 0;

  /**
   * Load type definition for definition load.
   */
  public static final Integer DEFINITION_LOAD_TYPE = 1;

  /**
   * Status values below follow the trace lifecycle from received through validation and load to
   * requeue.
   */
  public static final Integer MAPPING_LOAD_TYPE = 2;
  /** State signifying that the trace has been received */
  public static final Integer RECEIVED_STATUS =  0;

  /** State signifying that the trace was determined to fail validation */
  public static final Integer VALIDATION_FAILED_STATUS =  1;

  /** State signifying that  the trace failed validation, and the staging record that was the source for it has been deleted */
  public static final Integer VALIDATION_FAILED_RECORD_DELETED_STATUS = 2;


  /** State signifying that the trace has been validated */
  public static final Integer VALIDATION_SUCCEEDED_STATUS = 3;

  /** State signifying that the trace failed to load */
  public static final Integer LOAD_FAILED_STATUS =  4;

  /** State signifying that the trace has failed to load and the staging record that was the source for it has been deleted */
  public static final Integer LOAD_FAILED_RECORD_DELETED_STATUS = 5;

  /** State signifying that the trace has been successfully loaded */
  public static final Integer LOAD_SUCCEEDED_STATUS = 6;

  /*
   * State signifying that this trace has been marked for retry
   */
  public static final Integer REQUEUED_STATUS = 7;
  
  
  /*
   * State signifying that the trace was completed at receive time
   */
  public static final int RECEIVE_COMPLETED_STATUS = 50; 
  

}
