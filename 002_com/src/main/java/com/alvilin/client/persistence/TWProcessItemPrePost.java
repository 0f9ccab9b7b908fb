package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.TWProcessItemPrePostAutoGen;

public class TWProcessItemPrePost extends TWProcessItemPrePostAutoGen {
    public TWProcessItemPrePost() {
    }

    public TWProcessItemPrePost(TWProcessItem parent) {
        super(parent);
    }
}
