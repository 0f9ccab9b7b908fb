/*
 * Extends UserAutoGen without adding any members.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.tracking.autogen.UserAutoGen;

public class User extends UserAutoGen{}
