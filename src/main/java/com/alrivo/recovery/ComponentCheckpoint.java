package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.alrivo.utility.Log;
import com.alrivo.uuid.UUID;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A ComponentCheckpoint is a complete checkpoint of a component at a particular
 * checkpoint time.  This also includes a component state.
 *
 **/
@JsonIgnoreProperties("empty")
public class ComponentCheckpoint implements Serializable {

    private static final Logger logger = LogManager.getLogger(ComponentCheckpoint.class);

    // fields must be marked final

    /**
     * checkpoint timestamp
     */
    @JsonProperty
    private final long timestamp;

    /**
     * checkpoint component uuid
     */
    @JsonProperty
    private final UUID componentUuid;

    /**
     * component state
     */
    @JsonProperty
    private final String componentState;

    /**
     * checkpoint stemmas - a map from distributionID (String) to ImmutableStemma - checkpointStemmas
     * must not be null.
     * Note: the null key represents an entry in the map without a distribution id
     */
    @JsonProperty
    @JsonSerialize(keyUsing = ApplicationCheckpoint.StemmaMapKeySerializer.class )
    @JsonDeserialize(keyUsing = ApplicationCheckpoint.StemmaMapKeyDeserializer.class )
    private final HashMap<String, ImmutableStemma> checkpointStemmas = new HashMap<>();

    /**
     * private constructor to instantiate ComponentCheckpoint with a timestamp of -2 and
     * null values for the uuid and state. This should only be used when an empty checkpoint is expected.
     * Both ComponentCheckpoint and ApplicationCheckpoint should be handled null
     * pointers with care.
     */
    private ComponentCheckpoint() {
        // Jackson's readValue in fromJson needs a no-argument constructor, and this one builds the
        // empty placeholder. The timestamp -2 marks it apart from a real millisecond timestamp.
        // The uuid and state stay null, so any code reading a placeholder must check for null.
        this.timestamp = -2;
        this.componentUuid = null;
        this.componentState = null;
    }

    /**
     * instantiate component checkpoint.  checkpointStemmas
     * must not be null, and can be empty. Note: the null key represents an entry in
     * the map without a distribution id
     *
     * @param timestamp - UTC time when the checkpoint was created in milliseconds
     * @param componentUuid - component/component uuid of the checkpoint
     * @param checkpointStemmas - list of component stemmas associated with the checkpoint - this cannot be null, but it can be empty.
     * @param componentState - component state associated with the checkpoint (optional)
     */
    public ComponentCheckpoint(long timestamp, UUID componentUuid, Set<ImmutableStemma> checkpointStemmas, String componentState) {
        this.timestamp = timestamp;
        this.componentUuid = componentUuid;
        // Stemmas are keyed by distribution id. A later stemma with the same id replaces an
        // earlier one, and a null id becomes the null key.
        for (ImmutableStemma immutableStemma : checkpointStemmas) {
            this.checkpointStemmas.put(immutableStemma.getDistributionID(), immutableStemma);
        }
        this.componentState = componentState;
    }

    /**
     * instantiate an component checkpoint without component specific state.
     * checkpointStemmas must not be null, and can be empty.
     * The null key represents an entry in the map without a distribution id
     *
     * @param timestamp - UTC time when the checkpoint was created in milliseconds
     * @param componentUuid - component/component uuid of the checkpoint
     * @param checkpointStemmas - list of component stemmas associated with the checkpoint
     */
    public ComponentCheckpoint(long timestamp, UUID componentUuid, Set<ImmutableStemma> checkpointStemmas) {
        // A null state is reported as "" by getComponentState.
        this(timestamp, componentUuid, checkpointStemmas, null);
    }

    /**
     * create a component checkpoint with a null (meaning normal) distributionId
     * Note: the null key represents an entry in
     * the map without a distribution id
     * @param timestamp - UTC time when the checkpoint was created in milliseconds
     * @param componentUuid - component/component uuid of the checkpoint
     * @param stemma - single stemma (mean only one stemma exists and is normal)
     */
    public ComponentCheckpoint(long timestamp, UUID componentUuid, ImmutableStemma stemma) {
        this(timestamp, componentUuid, new HashSet<ImmutableStemma>());
        // The set passed above is empty, so this null-keyed stemma is the only entry.
        checkpointStemmas.put(null, stemma);
    }

    /**
     * create an empty (no stemmas) empty component checkpoint
     */
    public ComponentCheckpoint(long timestamp, UUID componentUuid) {
        this(timestamp, componentUuid, new HashSet<ImmutableStemma>());
    }

    @JsonProperty
    public long getTimestamp() {
        return timestamp;
    }

    @JsonProperty
    public UUID getComponentUuid() {
        return componentUuid;
    }

    @JsonProperty
    public Serializable getComponentState() {
        // A null state is exposed and serialized as "", so a fromJson round trip turns a null
        // state into "".
        return componentState == null ? "" : componentState;
    }

    /**
     * Returns a Map from distributionId to immutable stemma.
     * Note: the null key represents an entry in
     * the map without a distribution id.
     *
     * @return unmodifiableMap representing current stemmas
     */
    @JsonProperty
    public Map<String, ImmutableStemma> getCheckpointStemmas() {
        // This is a read-only view of the live map, not a copy. The map is only filled in the
        // constructors.
        return Collections.<String, ImmutableStemma>unmodifiableMap(this.checkpointStemmas);
    }

    public boolean isEmpty() {
        return checkpointStemmas.isEmpty();
    }

    /**
     * Returns one checkpoint per component uuid found in the legacy position, all with the same
     * timestamp. No legacy stemmas give an empty collection, and the order follows HashMap
     * iteration.
     */
    public static Collection<ComponentCheckpoint> from(long currentTimeMillis,
                                                       Position legacyCheckpoint)
    {
        Collection<MutableStemma> legacyStemmas = MutableStemma.from(legacyCheckpoint);

        // Build up a map from uuid to distributionId to mutable stemmas
        Map<UUID,Map<String,MutableStemma>> componentStemmas = new HashMap<UUID,Map<String,MutableStemma>>();
        for (MutableStemma legacyStemma : legacyStemmas) {
            // Each legacy stemma is merged into the per-component, per-distribution-id map that
            // the loop below turns into checkpoints.
            Stemma.recursiveLowMergeStemmas(legacyStemma, componentStemmas);
        }

        Collection<ComponentCheckpoint> result = new ArrayList<ComponentCheckpoint>();
        for(Map.Entry<UUID,Map<String, MutableStemma>> componentEntry : componentStemmas.entrySet() ) {
            ComponentCheckpoint componentCheckpoint = new ComponentCheckpoint(
                currentTimeMillis,
                componentEntry.getKey(),
                ImmutableStemma.from(componentEntry.getValue().values())
            );
            result.add(componentCheckpoint);
        }
        return result;
    }

    /**
     * get the lowest SourcePosition in this checkpoint for the provided componentId
     *
     * A warning is logged if:
     *     this componentUuid!=uuid
     *     this checkpointStemmas.size()!=1
     *     this checkpointStemmas[0].isInitial()==false
     */
    @JsonIgnore
    public SourcePosition getLowestSourcePosition(UUID uuid) {

        // A mismatch is only logged and the lookup carries on. On the placeholder checkpoint,
        // componentUuid is null and this line throws NullPointerException.
        if (!(this.componentUuid.equals(uuid))) {
            Log.Recovery.warn("Attempting to find a Lowest SourcePosition but the uuid " + uuid + " doesn't match " + this.componentUuid);
        }

        if (!(this.checkpointStemmas.size() == 1)) {
            Log.Recovery.warn("Attempting to find a Lowest SourcePosition but there are " + this.checkpointStemmas.size() + " stemmas, whereas 1 is expected");
        }

        // With no stemmas this throws NoSuchElementException. With several, the one picked depends
        // on HashMap order.
        ImmutableStemma stemma = this.checkpointStemmas.values().iterator().next();
        if (!(stemma.isInitial())) {
            Log.Recovery.warn("Attempting to find a Lowest SourcePosition but the stemma is not initial");
        }

        if (!(stemma.getComponentID().equals(uuid))) {
            Log.Recovery.warn("Attempting to find a Lowest SourcePosition but the uuid " + uuid + " doesn't match checkpoint stemma " +
                stemma.getComponentID());
        }

        return stemma.getLowSourcePosition();
    }

    /**
     * get the lowest PartitionedSourcePosition in this checkpoint for the provided componentId
     * returns a Map of PartitionId/SourcePosition of PartitionedSourcePosition for the given component.
     *
     * A warning is logged if:
     *     this componentUuid!=uuid
     *
     * @param uuid - ComponentId for which the PartitionedLowSourcePosition need to be determined
     *
     * @return PartitionedSourcePosition containing Map of PartitionId/LowSourcePosition and another map
     *         of PartitionId/AtOrAfterStemma.
     */
    @JsonIgnore
    public PartitionedSourcePosition getLowestPartitionedSourcePosition(UUID uuid) {
        if (!this.componentUuid.equals(uuid)) {
            Log.Recovery.warn("Attempting to find a Lowest SourcePosition but the uuid " + uuid + " doesn't match "
                + this.componentUuid);
        }

        Map<String, SourcePosition> sourcePositionMap = new HashMap<>();
        Map<String, Boolean> atOrAfterMap = new HashMap<>();

        for (ImmutableStemma stemma : this.checkpointStemmas.values()) {
            if (!stemma.isInitial()) {
                Log.Recovery.warn("Attempting to find a Lowest SourcePosition but the stemma is not initial");
            }

            if (!stemma.getComponentID().equals(uuid)) {
                Log.Recovery.warn("Attempting to find a Lowest SourcePosition but the uuid " + uuid
                    + " doesn't match checkpoint stemma " + stemma.getComponentID());
            }

            String partID = stemma.getDistributionID();
            SourcePosition sp = stemma.getLowSourcePosition();

            // Keeps one position per distribution id: the first one seen, then any stemma that
            // firstPrecedesSecond ranks ahead of it, with the matching at-or-after flag kept
            // alongside.
            if ((!sourcePositionMap.containsKey(partID)) || firstPrecedesSecond(sp, stemma.getAtOrAfterBoolean(),
                sourcePositionMap.get(partID), atOrAfterMap.get(partID))) {
                sourcePositionMap.put(partID, sp);
                atOrAfterMap.put(partID, stemma.getAtOrAfterBoolean());
            }
        }
        return new PartitionedSourcePosition(sourcePositionMap, atOrAfterMap);
    }

    // helper method for getLowestPartitionedSourcePosition the returns true if the first position occurs before the second
    // position and returns false otherwise
    private boolean firstPrecedesSecond(SourcePosition first, Boolean firstAtOrAfter,
                                        SourcePosition second, Boolean secondAtOrAfter) {
        // A stored null position is always replaced by the candidate.
        if (second == null) {
            return true;
        }
        int compareResult = first.compareTo(second);
        if (compareResult < 0) {
            return true;
        }
        // When the first position is not strictly lower, it wins only if its flag is false and the
        // second's is true. For equal positions, (pos, false) beats (pos, true). A null
        // firstAtOrAfter throws NullPointerException here.
        return firstAtOrAfter.equals(false) && secondAtOrAfter.equals(true);
    }

    @Override
    public String toString() {
        // toString never throws. A serialization failure is returned as text instead.
        try {
            return this.toJson();
        } catch (Exception e) {
            return "Could not generate JSON: " + e.getMessage();
        }
    }

    /**
     * get the lowest known SourcePosition for the provided componentId in this checkpoint;
     * This may return null if nothing is found
     */
    public SourcePosition getLowSourcePositionForComponent(UUID sourceUUID) {
        SourcePosition result = null;
        for (Map.Entry<String, ImmutableStemma> entry : checkpointStemmas.entrySet()) {
            SourcePosition candidate = entry.getValue().getLowSourcePositionForComponent(sourceUUID);
            if (candidate != null) {
                // Stemmas with no position for this source are skipped. If none has one, the
                // result stays null.
                if ((result == null) || (candidate.compareTo(result) < 0)) result = candidate;
            }
        }
        return result;
    }

    public String toJson() throws JsonProcessingException {
        // A new mapper is built on each call, so no configuration is shared between calls.
        ObjectMapper jsonMapper = new ObjectMapper();
        // modify module to use custom uuid serialize
        SimpleModule module = new SimpleModule();
        module.addSerializer(UUID.class, new ApplicationCheckpoint.JsonSerializerUuid());
        jsonMapper.registerModule(module);
        // Jackson refuses null map keys by default. Without this, the no-distribution-id entry in
        // checkpointStemmas would make serialization fail.
        jsonMapper.getSerializerProvider().setNullKeySerializer(new ApplicationCheckpoint.StemmaMapKeySerializer());
        return jsonMapper.writeValueAsString(this);
    }

    public static ComponentCheckpoint fromJson(String json) throws IOException {
        ObjectMapper jsonMapper = new ObjectMapper();
        // modify module to use custom uuid serialize
        SimpleModule module = new SimpleModule();
        module.addSerializer(UUID.class, new ApplicationCheckpoint.JsonSerializerUuid());
        // Reading needs the matching UUID deserializer. Null map keys are handled by the key
        // deserializer on the checkpointStemmas field.
        module.addDeserializer(UUID.class, new ApplicationCheckpoint.JsonDeserializerUuid());
        jsonMapper.registerModule(module);
        return jsonMapper.readValue(json, ComponentCheckpoint.class);
    }

}
