package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.UserGroupAutoGen;

public class UserGroup extends UserGroupAutoGen {}
