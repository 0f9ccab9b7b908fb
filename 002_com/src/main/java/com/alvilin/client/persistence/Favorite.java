/*
 * Adds nothing to its generated base class; every member comes from FavoriteAutoGen.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.FavoriteAutoGen;

public class Favorite extends FavoriteAutoGen {}
