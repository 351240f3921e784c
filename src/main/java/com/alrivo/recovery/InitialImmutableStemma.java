/*
 * Represents a root stemma with no parents: it holds its own component, distribution, low and high
 * positions and at/after marker, and toPaths turns these into exactly one path of a single item.
 * That list is built on first call and reused afterwards.
 */
package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alrivo.uuid.UUID;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class InitialImmutableStemma extends ImmutableStemma {

    /**
     * Kept separately from the superclass cache because toPaths is overridden; transient, so it is
     * rebuilt after deserialization.
     */
    private transient List<Path> cachedPaths = null;

    protected InitialImmutableStemma() {
        super();
    }

    protected InitialImmutableStemma(Stemma that) {
        this(that.getComponentID(), that.getDistributionID(), that.getLowSourcePosition(), that.getHighSourcePosition(), that.getAtOrAfter());
    }

    protected InitialImmutableStemma(UUID componentID, String distributionID, SourcePosition lowSourcePosition, SourcePosition highSourcePosition, String atOrAfter) {
        super(componentID, distributionID, lowSourcePosition, highSourcePosition, atOrAfter);
    }

    @Override
    @JsonIgnore
    public SourcePosition getLowSourcePositionForComponent(UUID metaID) {
        // Only this stemma's own component maps to a position; any other ID gives null.
        if (metaID.equals(getComponentID())) {
            return getLowSourcePosition();
        }
        return null;
    }

    @Override
    @JsonIgnore
    public Collection<Stemma> getParents() {
        return Collections.emptySet();
    }

    @Override
    @JsonIgnore
    public Stemma getSameParent(Stemma that) {
        // With assertions disabled this returns null rather than failing.
        assert (false) : "Initial stemmas do not have parents.";
        return null;
    }
    
    @Override
    public List<Path> toPaths() {
        if (cachedPaths != null) {
            return cachedPaths;
        }
        Path.Item[] itemArray = {Path.Item.get(this.getComponentID(), this.getDistributionID())};
        Path.ItemList itemList = Path.ItemList.get(itemArray);
        // The singleton list cannot be modified, and every later call returns this same instance.
        List<Path> result = Collections.singletonList(new Path(itemList, getLowSourcePosition(), getHighSourcePosition(), this.getAtOrAfter()));
        cachedPaths = result;
        return result;
    }

    @Override
    public boolean isInitial() {
        return true;
    }

    @Override
    @JsonIgnore
    public Collection<ImmutableStemma> getImmutableParents() {
        return Collections.emptySet();
    }
}
