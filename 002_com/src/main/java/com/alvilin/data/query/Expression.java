package com.alvilin.data.query;

import java.io.Serializable;

/**
 * A value in a search: a property of the searched rows, a constant, a business data variable, ...
 */
public interface Expression extends Serializable {
}
