/*
 * Immutable name/value pair whose name must be non-null and whose value may be null. equals and
 * hashCode both go through HashUtils, so two pairs match when their names are equal and their
 * values are both null or equal, and equal pairs always hash alike.
 */
package com.melnodex.passenger.lib.utils;

import java.io.Serializable;

public class BasicNameValuePair implements NameValuePair, Serializable, Cloneable {

    private static final long serialVersionUID = -6437800749411518984L;

    private final String name;
    private final String value;

    public BasicNameValuePair(final String name, final String value) {
        super();
        // Rejecting a null name here lets equals call name.equals without a null check.
        this.name = Args.checkNotNull(name, "Name");
        this.value = value;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        // With a null value only the name is printed, e.g. "page", while a value gives "page=2".
        if (this.value == null) {
            return name;
        }
        final int len = this.name.length() + 1 + this.value.length();
        final StringBuilder buffer = new StringBuilder(len);
        buffer.append(this.name);
        buffer.append("=");
        buffer.append(this.value);
        return buffer.toString();
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof BasicNameValuePair) {
            final BasicNameValuePair that = (BasicNameValuePair) object;
            return this.name.equals(that.name) && HashUtils.equalsSafe(this.value, that.value);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Starting from 17, the hash is 37 * (37 * 17 + name hash) + value hash, with 0 used for a
        // null value.
        int hash = HashUtils.INITIAL_HASH;
        hash = HashUtils.combineHashObject(hash, this.name);
        hash = HashUtils.combineHashObject(hash, this.value);
        return hash;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
