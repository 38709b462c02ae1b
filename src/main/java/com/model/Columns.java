/*
 * Serializable pair of an identifier and a title, with equals, hashCode and toString derived from
 * both fields.
 */
package com.model;

import java.io.Serializable;

public class Columns implements Serializable {
    private String identifier;
    private String title;
    public boolean canEqual(Object other) {
        return other instanceof Columns;
    }
    /**
     * Both fields must match, and a null matches only another null. The canEqual check on the
     * other object lets a subclass opt out of equality.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Columns)) return false;
        Columns other = (Columns) o;
        if (!other.canEqual((Object)this)) return false;
        Object this$identifier = getIdentifier(), other$identifier = other.getIdentifier();
        if (this$identifier == null ? other$identifier != null : !this$identifier.equals(other$identifier)) return false;
        Object this$title = getTitle(), other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        return true;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }
    /**
     * Folds in identifier first and then title as result*59 + hash, with null as 0, so order
     * matters. Two null fields give 3481.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $identifier = getIdentifier();
        result = result * PRIME + ($identifier == null ? 0 : $identifier.hashCode());
        Object $title = getTitle();
        result = result * PRIME + ($title == null ? 0 : $title.hashCode());
        return result;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Yields text such as Columns(identifier=a, title=b), with null fields printed literally as
     * null.
     */
    @Override
    public String toString() {
        return "Columns(identifier=" + getIdentifier() + ", title=" + getTitle() + ")";
    }
}
