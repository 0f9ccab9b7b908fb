package com.ibm.scaservice.synchronization;

/**
 * An object of a library that a synchronization run compares with the model object generated
 * for it.
 */
public class SynchObject {
}
