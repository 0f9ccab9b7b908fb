/*
 * Holds a participant group member as a type and a name, writes both as attributes of an XML
 * element and reads them back. Equality and hashing are defined on those two fields, so members
 * can be compared and kept in hash-based collections.
 */
package com.alvilin.client.persistence;

import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.io.Serializable;

import org.jdom.Element;

/**
 * A standard member of a participant group: a user or a group, by name. Two members are equal when
 * they have the same type and name.
 */
public class ParticipantMember implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private static final String ATTR_TYPE = "type";
    private static final String ATTR_NAME = "name";

    public enum Type {
        User, Group
    }

    private Type type;
    private String name;

    public ParticipantMember() {
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void export(ExportImportContext context, Element element) throws ExportImportException {
        // A null field writes no attribute, and overlay reads a missing attribute back as null, so
        // nulls survive a round trip.
        if (type != null)
            element.setAttribute(ATTR_TYPE, type.name());
        if (name != null)
            element.setAttribute(ATTR_NAME, name);
    }

    public void overlay(ExportImportContext context, Element element) throws ExportImportException {
        String typeName = element.getAttributeValue(ATTR_TYPE);
        // Type.valueOf needs the exact constant name, User or Group, which export writes with
        // name(). Any other text throws IllegalArgumentException.
        type = typeName == null ? null : Type.valueOf(typeName);
        name = element.getAttributeValue(ATTR_NAME);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A shallow copy is enough because both fields hold immutable values, an enum constant and
        // a String.
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParticipantMember))
            return false;
        ParticipantMember other = (ParticipantMember) o;
        return type == other.type && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields that equals compares, so equal members get equal hashes. A
        // member with both fields null hashes to 0 * 31 + 0 = 0.
        return (type == null ? 0 : type.hashCode()) * 31 + (name == null ? 0 : name.hashCode());
    }

    @Override
    public String toString() {
        return type + " " + name;
    }
}
