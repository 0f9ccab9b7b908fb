/*
 * Layout item type that adds no members to the base contract.
 */
package com.ibm.bpm.coachNG;

public interface ContentBox extends BaseLayoutItem {
}
