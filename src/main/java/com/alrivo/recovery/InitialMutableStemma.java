/*
 * A mutable root node of a stemma tree with a low and a high source position, plus the at-or-after
 * marker held by MutableStemma. It never has parents. Each merge method compares these bounds with
 * those of another stemma of the same component and overwrites a bound when the other one is
 * lower, higher or further out. Each merge returns 1 when any bound changed and 0 otherwise, so
 * medial nodes can add up the counts over a whole tree. One marker serves both bounds, and it is
 * overwritten whenever either bound moves.
 */
package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alrivo.uuid.UUID;

import java.util.Collections;
import java.util.Set;

public class InitialMutableStemma extends MutableStemma {
    private SourcePosition lowSourcePosition;
    private SourcePosition highSourcePosition;

    public InitialMutableStemma(UUID componentID, String distributionID, SourcePosition lowSourcePosition,
            SourcePosition highSourcePosition, String atOrAfter) {
        super(componentID, distributionID, atOrAfter);
        this.lowSourcePosition = lowSourcePosition;
        this.highSourcePosition = highSourcePosition;
    }

    /**
     * Takes the bounds and marker from another initial stemma as they are. The checks are asserts,
     * so they run only when assertions are enabled, and only after the fields have been assigned.
     */
    public InitialMutableStemma(Stemma that) {
        super(that.getComponentID(), that.getDistributionID(), that.getAtOrAfter());
        this.lowSourcePosition = that.getLowSourcePosition();
        this.highSourcePosition = that.getHighSourcePosition();
        assert that.isInitial() : "Cannot copy a medial stemma into an initial stemma";
        assert this.getLowSourcePosition() != null : "Cannot copy that initial stemma into an initial stemma because it has a null low position";
        assert that.getParents().isEmpty() : "Cannot copy that initial stemma into an initial stemma because it has parents";
    }

    @Override
    @JsonIgnore
    public Set<Stemma> getParents() {
        // The shared empty set is immutable, so iterating works but adding throws
        // UnsupportedOperationException.
        return Collections.EMPTY_SET;
    }

    @Override
    @JsonIgnore
    public MutableStemma getSameParent(Stemma candidateParent) {
        // With assertions disabled this returns null.
        assert false : "Initial stemmas do not have parents";
        return null;
    }

    @Override
    public MutableStemma removeSameParent(Stemma that) {
        // With assertions disabled this returns null and nothing is removed.
        assert false : "Initial stemmas do not have parents";
        return null;
    }

    @Override
    public boolean isInitial() {
        return true;
    }

    @Override
    @JsonProperty
    public final SourcePosition getLowSourcePosition() {
        return this.lowSourcePosition;
    }

    @Override
    @JsonProperty
    public final SourcePosition getHighSourcePosition() {
        return this.highSourcePosition;
    }

    public void setLowSourcePosition(SourcePosition lowSourcePosition) {
        this.lowSourcePosition = lowSourcePosition;
    }

    public void setHighSourcePosition(SourcePosition highSourcePosition) {
        this.highSourcePosition = highSourcePosition;
    }

    @Override
    public int mergeLower(Stemma that) {
        assert this.isSameComponent(that);
        int result = 0;
        // A bound moves down when the other one is strictly lower. On a tie it moves only when
        // this is 'after' and that is 'at', so at equal positions 'at' counts as the lower one.
        // Example: this low 10 'after' and that low 10 'at' compare to 0, so the low bound stays
        // 10, takes that's marker, and result becomes 1.
        int lowThisToThat = (this.getLowSourcePosition()).compareTo(that.getLowSourcePosition());
        if (lowThisToThat > 0 || (lowThisToThat == 0 && this.isAfter() && that.isAt())) {
            this.setLowSourcePosition(that.getLowSourcePosition());
            this.setAtOrAfter(that.getAtOrAfter());
            result = 1;
        }
        // The high bound follows the same lowering rule, so both bounds can shrink toward that's
        // values in one call.
        int highThisToThat = (this.getHighSourcePosition()).compareTo(that.getHighSourcePosition());
        if (highThisToThat > 0 || (highThisToThat == 0 && this.isAfter() && that.isAt())) {
            this.setHighSourcePosition(that.getHighSourcePosition());
            this.setAtOrAfter(that.getAtOrAfter());
            result = 1;
        }
        return result;
    }

    @Override
    public int mergeHigher(Stemma that) {
        assert this.isSameComponent(that);
        int result = 0;
        // This mirrors mergeLower. A bound moves up when the other one is strictly higher, or on a
        // tie when this is 'at' and that is 'after'.
        int lowThisToThat = (this.getLowSourcePosition()).compareTo(that.getLowSourcePosition());
        if (lowThisToThat < 0 || (lowThisToThat == 0 && this.isAt() && that.isAfter())) {
            this.setLowSourcePosition(that.getLowSourcePosition());
            this.setAtOrAfter(that.getAtOrAfter());
            result = 1;
        }
        int highThisToThat = (this.getHighSourcePosition()).compareTo(that.getHighSourcePosition());
        if (highThisToThat < 0 || (highThisToThat == 0 && this.isAt() && that.isAfter())) {
            this.setHighSourcePosition(that.getHighSourcePosition());
            this.setAtOrAfter(that.getAtOrAfter());
            result = 1;
        }
        return result;
    }

    @Override
    public int mergeWider(Stemma that) {
        assert this.isSameComponent(that);
        int result = 0;
        // The low bound follows the mergeLower rule and the high bound the mergeHigher rule, so
        // the result covers both ranges. Example: this [5,9] and that [3,7] give low 5 vs 3 > 0,
        // so low becomes 3; high 9 vs 7 > 0, so high stays 9. The result is [3,9] and the method
        // returns 1.
        int lowThisToThat = (this.getLowSourcePosition()).compareTo(that.getLowSourcePosition());
        if (lowThisToThat > 0 || (lowThisToThat == 0 && this.isAfter() && that.isAt())) {
            this.setLowSourcePosition(that.getLowSourcePosition());
            this.setAtOrAfter(that.getAtOrAfter());
            result = 1;
        }
        int highThisToThat = (this.getHighSourcePosition()).compareTo(that.getHighSourcePosition());
        if (highThisToThat < 0 || (highThisToThat == 0 && this.isAt() && that.isAfter())) {
            this.setHighSourcePosition(that.getHighSourcePosition());
            this.setAtOrAfter(that.getAtOrAfter());
            result = 1;
        }
        return result;
    }

    @Override
    public int mergeAbove(Stemma that) {
        assert this.isSameComponent(that);
        int result = 0;
        // Both bounds are compared with that's high bound only, and each one at or below it is
        // lifted to it. The marker is set to "^" rather than copied. Example: this [5,9] and
        // that's high 7 lift low to 7 and leave high at 9, giving [7,9].
        int lowThisToHighThat = (this.getLowSourcePosition()).compareTo(that.getHighSourcePosition());
        if (lowThisToHighThat <= 0) {
            this.setLowSourcePosition(that.getHighSourcePosition());
            this.setAtOrAfter("^");
            result = 1;
        }
        int highThisToHighThat = (this.getHighSourcePosition()).compareTo(that.getHighSourcePosition());
        if (highThisToHighThat <= 0) {
            this.setHighSourcePosition(that.getHighSourcePosition());
            this.setAtOrAfter("^");
            result = 1;
        }
        return result;
    }
}
