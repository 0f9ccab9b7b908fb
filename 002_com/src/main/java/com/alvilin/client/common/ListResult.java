package com.alvilin.client.common;

import java.util.ArrayList;

/**
 * A list of results that the server sends back from a search (users, groups, user names); the
 * caller uses it as a plain list.
 */
public class ListResult<T> extends ArrayList<T> {

    /**
     * Fixed so that serialized results stay readable after changes to this class.
     */
    private static final long serialVersionUID = 1L;
}
