/*
 * Holds a column's identifier and title as a small mutable bean whose equals, hashCode and
 * toString use both fields; MeetingLiveDetailBean compares its columnsList through this equals.
 */
package cn.brirabex.bts.bean.meet;

import java.io.Serializable;

public class Columns implements Serializable{

    private String identifier;

    private String title;

    public boolean canEqual(Object other) {
        return other instanceof Columns;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Columns)) return false;
        Columns other = (Columns) o;
        // The other object must accept this one too, so a subclass that overrides canEqual keeps
        // equality symmetric.
        if (!other.canEqual((Object) this)) return false;
        String this$identifier = this.getIdentifier();
        String other$identifier = other.getIdentifier();
        // Two null identifiers count as equal here; a null against a non-null does not.
        if (this$identifier == null ? other$identifier != null : !this$identifier.equals(other$identifier))
            return false;
        String this$title = this.getTitle();
        String other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Worked example: both fields null gives 1*59+0 = 59, then 59*59+0 = 3481; a non-null
        // title adds its String hash in the last step instead of 0.
        final int PRIME = 59;
        int result = 1;
        String $identifier = this.getIdentifier();
        result = result * PRIME + ($identifier == null ? 0 : $identifier.hashCode());
        String $title = this.getTitle();
        result = result * PRIME + ($title == null ? 0 : $title.hashCode());
        return result;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public String getTitle() {
        return this.title;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String toString() {
        return "Columns(identifier=" + this.getIdentifier() + ", title=" + this.getTitle() + ")";
    }
}
