/*
 * Holds one MutableStemma per stemma key and sends merges, lookups and removals to the entry with
 * the matching key. mergeWider and mergeHigher fold an incoming stemma into the entry that shares
 * its key, or add a mutable copy of it as a new entry. toPosition flattens every entry into paths
 * combined in a PathManager. fromPosition rebuilds the map from a Position, and toJson writes the
 * map through Jackson.
 */
package com.alrivo.recovery;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.alrivo.uuid.UUID;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A convenience class for maintaining a mutable position with metadata. From
 * the perspective of a consumer of {@link Stemma}, this class generalizes
 * {@link MutableStemma}'s {@link #mergeWider(Stemma)} and
 * {@link #mergeHigher(Stemma)} to Stemmas with different keys.
 *
 */
public class MultiMutableStemma
{

  /**
   * Keyed by each stemma's key(). This field is what Jackson writes, since the getters are marked
   * to be ignored.
   */
  @JsonProperty
  private final Map<String, MutableStemma> mutableStemmas;

  public MultiMutableStemma(Map<String, MutableStemma> partitionPositions) {

    // Keeps the given map itself, so changes made through this object show in the caller's map and
    // the reverse.
    this.mutableStemmas = partitionPositions;
  }

  public MultiMutableStemma(MutableStemma partitionPosition) {
    super();
    this.mutableStemmas = new HashMap<>();
    this.mutableStemmas.put(partitionPosition.key(), partitionPosition);
  }

  @JsonIgnore
  public Map<String, MutableStemma> getMutableStemmas() {

    return mutableStemmas;
  }

  /**
   * @return The current state of this {@link Stemma} (as a {@link ImmutableStemma}
   *         ), a snapshot.
   */
  @JsonIgnore
  public Set<ImmutableStemma> getImmutableStemmas() {

    // A new set is built on each call, and its order follows HashMap iteration, which carries no
    // meaning.
    final Set<ImmutableStemma> result = new HashSet<>();

    for (final MutableStemma mutableStemma : this.mutableStemmas.values()) {
      result.add(ImmutableStemma.from(mutableStemma));
    }

    return result;
  }

  public boolean containsKey(String key) {
    return mutableStemmas.containsKey(key);
  }
  public void removeMutableStemma(String key) {
    mutableStemmas.remove(key);
  }
  public boolean isEmpty()
  {
    return mutableStemmas.isEmpty();
  }

  @JsonIgnore
  public MutableStemma getSameMutableStemma(String stemmaKey)
  {
    return mutableStemmas.get(stemmaKey);
  }

  public MutableStemma remove(Stemma sameStemma) {

    // Removes by key only, so any stemma with the same key matches. Returns the removed entry, or
    // null if none was held.
    return mutableStemmas.remove(sameStemma.key());
  }

  public Position toPosition() {

    final PathManager pm = new PathManager();

    // Every path of every entry goes into one PathManager through mergeWiderPath, so paths from
    // different keys are combined before the Position is built.
    for (final MutableStemma partitionPosition : this.mutableStemmas.values()) {
      for (final Path p : partitionPosition.toPaths()) {
        pm.mergeWiderPath(p);
      }
    }
    return pm.toPosition();
  }

  public static MultiMutableStemma fromPosition(Position position) {
    // MutableStemma.from already merges paths sharing a key with mergeLower, so each key arrives
    // once and the put never overwrites.
    final Collection<MutableStemma> positionStemmas = MutableStemma.from(position);
    final Map<String, MutableStemma> partitionPositions = new HashMap<>();

    for (final MutableStemma positionStemma : positionStemmas) {
      partitionPositions.put(positionStemma.key(), positionStemma);
    }

    return new MultiMutableStemma(partitionPositions);
  }

  public void mergeWider(Stemma dataPosition) {

    // Example: merging a stemma with key k twice first stores a mutable copy under k, then widens
    // that stored entry in place.
    if (this.mutableStemmas.containsKey(dataPosition.key())) {
      this.mutableStemmas.get(dataPosition.key()).mergeWider(dataPosition);
    } else {
      this.mutableStemmas.put(dataPosition.key(), MutableStemma.from(dataPosition));
    }
  }

  public void mergeHigher(Stemma dataPosition) {

    // Same routing as mergeWider, except that an existing entry is raised with mergeHigher.
    if (this.mutableStemmas.containsKey(dataPosition.key())) {
      this.mutableStemmas.get(dataPosition.key()).mergeHigher(dataPosition);
    } else {
      this.mutableStemmas.put(dataPosition.key(), MutableStemma.from(dataPosition));
    }
  }

  public boolean containsSameStemma(Stemma eventPosition) {

    return this.mutableStemmas.containsKey(eventPosition.key());
  }

  public String toJson() throws JsonProcessingException
  {
    // A fresh mapper is configured on each call, with serializers from ApplicationCheckpoint for
    // UUID values and for null map keys.
    ObjectMapper jsonMapper = new ObjectMapper();
    // using custom module to convert UUID
    SimpleModule module = new SimpleModule();
    module.addSerializer(UUID.class, new ApplicationCheckpoint.JsonSerializerUuid());
    jsonMapper.registerModule(module);
    // serializer for null map keys
    jsonMapper.getSerializerProvider().setNullKeySerializer(new ApplicationCheckpoint.StemmaMapKeySerializer());
    return jsonMapper.writeValueAsString(this);
  }
}
