package com.alvilin.data.query;

import java.io.Serializable;

/**
 * A condition that the rows of a search must meet.
 */
public interface Constraint extends Serializable {
}
