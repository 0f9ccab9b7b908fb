package com.alvilin.core.xml.schema.xs.scd;

import javax.xml.namespace.QName;

/**
 * One step of a schema component path.
 */
public abstract class Step {

    private final Axis axis;

    protected Step(Axis axis) {
        this.axis = axis;
    }

    public Axis getAxis() {
        return axis;
    }

    /**
     * A step to a named component: {@code element::p:name}, {@code attribute::name},
     * {@code type::p:name}.
     */
    public static class Named extends Step {
        private final QName name;

        public Named(Axis axis, QName name) {
            super(axis);
            this.name = name;
        }

        public QName getName() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            // QName equality ignores prefixes, so steps match by namespace and local name.
            return o instanceof Named && getAxis() == ((Named) o).getAxis() && name.equals(((Named) o).name);
        }

        @Override
        public int hashCode() {
            return getAxis().hashCode() * 31 + name.hashCode();
        }
    }

    /**
     * A step to the anonymous type of the previous component: {@code type::0}.
     */
    public static class AnonymousType extends Step {
        public AnonymousType() {
            super(Axis.TYPE_DEFINITION);
        }

        @Override
        public boolean equals(Object o) {
            // All anonymous-type steps are equal; only their place in the path tells them apart.
            return o instanceof AnonymousType;
        }

        @Override
        public int hashCode() {
            // Constant, which is consistent with equals.
            return 7;
        }
    }

    /**
     * A step to an unnamed component (a model group or a wildcard), the index-th of its kind
     * among its siblings counting from 1: {@code sequence}, {@code choice[2]}, {@code any}.
     */
    public static class Unnamed extends Step {
        private final int index;

        public Unnamed(Axis axis, int index) {
            super(axis);
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        @Override
        public boolean equals(Object o) {
            // "choice" and "choice[1]" parse to the same step and are equal.
            return o instanceof Unnamed && getAxis() == ((Unnamed) o).getAxis() && index == ((Unnamed) o).index;
        }

        @Override
        public int hashCode() {
            return getAxis().hashCode() * 31 + index;
        }
    }
}
