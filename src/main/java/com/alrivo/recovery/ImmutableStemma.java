package com.alrivo.recovery;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Registration;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.alrivo.runtime.containers.WAEvent;
import com.alrivo.utility.Log;
import com.alrivo.uuid.UUID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Jackson writes the subclass name ("InitI", "Med1I", "Med2I", "MedXI") as a type property and
 * reads it back to choose the subclass. Unknown JSON properties are ignored when reading.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY)
@JsonSubTypes({
    @JsonSubTypes.Type(value = InitialImmutableStemma.class, name = "InitI"),
    @JsonSubTypes.Type(value = OneParentMedialImmutableStemma.class, name = "Med1I"),
    @JsonSubTypes.Type(value = TwoParentMedialImmutableStemma.class, name = "Med2I"),
    @JsonSubTypes.Type(value = ManyParentMedialImmutableStemma.class, name = "MedXI")
})
public abstract class ImmutableStemma extends Stemma {

    private static final Logger logger = LogManager.getLogger(ImmutableStemma.class);
    @JsonProperty private SourcePosition lowSourcePosition = null;
    @JsonProperty private SourcePosition highSourcePosition = null;
    // "@" is the default. Only "^" counts as after, in both getAtOrAfterBoolean and isAfter.
    @JsonProperty private String atOrAfter = "@";

    /**
     * caching toPaths for performance
     */
    private transient List<Path> cachedPaths = null;

    protected ImmutableStemma() {
    }

    protected ImmutableStemma(UUID componentID, String distributionID) {
        this(componentID, distributionID, null, null, "@");
    }

    protected ImmutableStemma(UUID componentID, String distributionID, SourcePosition lowSourcePosition, SourcePosition highSourcePosition,
            String atOrAfter) {
        super(componentID, distributionID);
        this.lowSourcePosition = lowSourcePosition;
        this.highSourcePosition = highSourcePosition;
        this.atOrAfter = atOrAfter;
    }

    // The position is first built as a MutableStemma and then frozen by copying it.
    public static ImmutableStemma oneImmutableStemmaFromPosition(Position position) {
        MutableStemma mutableStemma = MutableStemma.oneMutableStemmaFromPosition(position);
        return ImmutableStemma.from(mutableStemma);
    }

    // The result is a set, so converted stemmas that are equal by equals/hashCode collapse into
    // one entry.
    public static Set<ImmutableStemma> from(Collection<MutableStemma> stemmas) {
        Set<ImmutableStemma> componentImmutableStemmas = new HashSet<>();
        for (Stemma componentMutableStemma: stemmas) {
            componentImmutableStemmas.add(ImmutableStemma.from(componentMutableStemma));
        }
        return componentImmutableStemmas;
    }

    @JsonIgnore
    public abstract Collection<ImmutableStemma> getImmutableParents();
    
    @JsonIgnore
    public abstract SourcePosition getLowSourcePositionForComponent(UUID componentID);

    @Override
    final public SourcePosition getLowSourcePosition() {
        return lowSourcePosition;
    }

    @Override
    final public SourcePosition getHighSourcePosition() {
        return highSourcePosition;
    }

    @Override
    public String getAtOrAfter() {
        return atOrAfter;
    }

    @Override
    public boolean getAtOrAfterBoolean() {
        return "^".equals(atOrAfter);
    }

    @Override
    public boolean isAfter() {
        // Unlike getAtOrAfterBoolean, this requires atOrAfter to be non-null.
        return atOrAfter.equals("^");
    }

    // The result is computed once and cached. This relies on the parents never changing after
    // construction.
    @Override
    public List<Path> toPaths() {
        if (cachedPaths != null) {
            return cachedPaths;
        }
        // Paths are gathered in a set, so a path reached through several parents appears once. The
        // list order follows set iteration, not parent order.
        Set<Path> parentPaths = new HashSet<>();
        for (Stemma stemma: this.getParents()) {
            parentPaths.addAll(stemma.toPaths());
        }
        List<Path> result = new ArrayList<>();
        for (Path parentPath: parentPaths) {
            result.add(parentPath.copyAugmentedWith(this.getPathItem()));
        }
        cachedPaths = result;
        return result;
    }

    public MedialImmutableStemma createAugmentedStemma(UUID componentID, String distributionID) {
        return new OneParentMedialImmutableStemma(componentID, distributionID, this);
    }
    
    /************************************************************************************
     * Factory Methods
     ************************************************************************************/

    public static InitialImmutableStemma from(UUID componentID, String distributionID, SourcePosition lowSourcePosition, SourcePosition highSourcePosition,
            String atOrAfter) {
        return new InitialImmutableStemma(componentID, distributionID, lowSourcePosition, highSourcePosition, atOrAfter);
    }

    // One entry gives a one-parent stemma and two a two-parent stemma, as in from(Stemma). Every
    // other size gives a many-parent stemma. With assertions disabled, an empty map yields a
    // many-parent stemma with no parents.
    public static ImmutableStemma from(UUID componentID, String distributionID, HashMap<String, ImmutableStemma> parents) {
        assert (parents.size() > 0) : "Parents cannot be null";
        if (parents.size() == 1) {
            return new OneParentMedialImmutableStemma(componentID, distributionID, parents.values().iterator().next());
        }
        if (parents.size() == 2) {
            Iterator<ImmutableStemma> twoParents = parents.values().iterator();
            return new TwoParentMedialImmutableStemma(componentID, distributionID, twoParents.next(), twoParents.next());
        }
        return new ManyParentMedialImmutableStemma(componentID, distributionID, parents);
    }

    /**
     * Build an ImmutableStemma from any Stemma, copying its parents recursively
     */
    public static ImmutableStemma from(Stemma that) {
        // The whole ancestry is copied recursively, so the recursion depth equals the depth of the
        // lineage.
        if (that.isInitial()) {
            return ImmutableStemma.from(that.getComponentID(), that.getDistributionID(), that.getLowSourcePosition(), that.getHighSourcePosition(),
                    that.getAtOrAfter());
        } else if (that.getParents().size() == 1) {
            ImmutableStemma parent = ImmutableStemma.from(that.getParents().iterator().next());
            return new OneParentMedialImmutableStemma(that.getComponentID(), that.getDistributionID(), parent);
        } else if (that.getParents().size() == 2) {
            Iterator<Stemma> thatParents = that.getParents().iterator();
            ImmutableStemma parent1 = ImmutableStemma.from(thatParents.next());
            ImmutableStemma parent2 = ImmutableStemma.from(thatParents.next());
            return new TwoParentMedialImmutableStemma(that.getComponentID(), that.getDistributionID(), parent1, parent2);
        } else {
            // Parents are keyed by key(), so parents with the same key overwrite each other and
            // the copy can have fewer parents than the source.
            HashMap<String, ImmutableStemma> parents = new HashMap<>();
            for (Stemma thatParent: that.getParents()) {
                ImmutableStemma thatParentCopy = ImmutableStemma.from(thatParent);
                parents.put(thatParentCopy.key(), thatParentCopy);
            }
            return new ManyParentMedialImmutableStemma(that.getComponentID(), that.getDistributionID(), parents);
        }
    }

    /**
     * Create a new stemma which fits the range of a sequence of position-containing records
     */
    public static ImmutableStemma batchWidePosition(Iterable<WAEvent> batch) {
    	// Events with a null position are skipped. An empty batch, or one with no positions,
    	// returns null. All positions must share one component, but this is checked only by the
    	// assert.
    	MutableStemma mutWide = null;
    	for (WAEvent e: batch) {
    		if (e.position != null) {
    			if (mutWide == null) {
    				mutWide = MutableStemma.from(e.position);
    			} else {
    				assert mutWide.isSameComponent(e.position) : "Only same stemmas can be batched";
    				mutWide.mergeWider(e.position);
    			}
    		}
    	}
    	return (mutWide == null) ? null : ImmutableStemma.from(mutWide);
    }

    /************************************************************************************
     * Kryo Methods
     ************************************************************************************/

    static final byte StemmaBinaryFormatVersion1 = (byte) 0x80; /* the highest bit must be 1 */
    // mask bits 1-4 on a populated byte value
    static final byte BIT_1_TO_4 = (byte) 0xF0; /* binary value 11110000 */
    static final byte BIT_5_TO_8 = (byte) 0x0F; /* binary value 00001111 */
    static final byte BIT_1 = (byte) 0x80; /* binary value 10000000 */
    static final byte BIT_2 = (byte) 0x40; /* binary value 01000000 */
    static final byte BIT_3 = (byte) 0x20; /* binary value 00100000 */
    static final byte BIT_4 = (byte) 0x10; /* binary value 00010000 */
    static final byte BIT_5 = (byte) 0x08; /* binary value 00001000 */
    static final byte BIT_6 = (byte) 0x04; /* binary value 00000100 */
    static final byte BIT_7 = (byte) 0x02; /* binary value 00000010 */
    static final byte BIT_8 = (byte) 0x01; /* binary value 00000001 */
    static final byte ZERO = (byte) 0x00;

    // class codes occupy bits 5,6,7,8 of the header byte
    static final byte CLASS_INIT_IM_ST = (byte) 0x0;
    // Each code is ORed into the header. For example, 0x80 | 0x09 = 0x89 for a one-parent stemma,
    // and the initial code gives a header of 0x80.
    static final byte CLASS_1PM_IM_ST = (byte) 0x09;
    static final byte CLASS_2PM_IM_ST = (byte) 0x0A;
    static final byte CLASS_MPM_IM_ST = (byte) 0x0F;

    /**
     * generate the binary serialization of the object in the buffer
     */
    public static void toKryo(Kryo kryo, Output output, ImmutableStemma immutableStemma) {

        // All Stemma binary serializations start with a header byte carrying
        // StemmaBinaryFormatVersion1 in the high bits and the class code in the low bits

        if (immutableStemma == null) {
            // A single zero byte stands for null, and fromKryo returns null when it reads one.
            output.writeByte(ZERO);
            return;
        }

        byte classIdentifier;
        if (immutableStemma instanceof InitialImmutableStemma) {
            classIdentifier = CLASS_INIT_IM_ST;
        } else if (immutableStemma instanceof OneParentMedialImmutableStemma) {
            classIdentifier = CLASS_1PM_IM_ST;
        } else if (immutableStemma instanceof TwoParentMedialImmutableStemma) {
            classIdentifier = CLASS_2PM_IM_ST;
        } else if (immutableStemma instanceof ManyParentMedialImmutableStemma) {
            classIdentifier = CLASS_MPM_IM_ST;
        } else {
            Log.Recovery.warn("Unknown serialization class in stemma binary format may cause Recovery to fail or behave unexpectedly: " + immutableStemma.getClass());
            // 6 matches no known code, so fromKryo reads it through its fallback branch as a
            // many-parent stemma with a short parent count. This matches the count the
            // unknown-parentage branch below writes.
            classIdentifier = 6;
        }
        byte headerByte = (byte) (StemmaBinaryFormatVersion1 | classIdentifier);

        UUID componentID = immutableStemma.getComponentID();
        String distributionID = immutableStemma.getDistributionID();
        SourcePosition lowSourcePosition = immutableStemma.getLowSourcePosition();
        SourcePosition highSourcePosition = immutableStemma.getHighSourcePosition();
        boolean atOrAfterBoolean = immutableStemma.getAtOrAfterBoolean();

        // Flag layout: BIT_2 = distribution ID present, BIT_3 = low position present, BIT_4 = high
        // position present, BIT_5 = after, BIT_6 = high null while low is present. The bits are
        // distinct, so += acts as OR. For example, distribution ID + low + after gives
        // 0x40 + 0x20 + 0x08 = 0x68.
        byte flagByte = 0;
        boolean defDistID = (distributionID != null);
        boolean defLowSP = (lowSourcePosition != null);
        // High is left out when it is null or the very same object as low (reference comparison),
        // because the reader defaults high to low unless BIT_6 marks it null. An equal but
        // distinct object is still written.
        boolean defHighSP = (highSourcePosition != null) && (highSourcePosition != lowSourcePosition);
        if (defDistID) flagByte += BIT_2;
        if (defLowSP) flagByte += BIT_3;
        if (defHighSP) flagByte += BIT_4;
        if (atOrAfterBoolean) flagByte += BIT_5;
        if (defLowSP && highSourcePosition == null) flagByte += BIT_6;

        output.writeByte(headerByte);
        output.writeByte(flagByte);

        // the required field
        componentID.write(kryo, output);

        // OPTIONAL FIELDS - only output the defined ones:

        if (defDistID) {
            output.writeString(distributionID);
        }

        if (defLowSP) {
            // Low is written with its class so the reader can find the concrete type. High is
            // written without a class and is read back using low's class, so the two must be the
            // same concrete class. Without a low, high is written with its own class.
            kryo.writeClassAndObject(output, lowSourcePosition);
        }

        if (defHighSP) {
            if (defLowSP) kryo.writeObject(output, highSourcePosition);
            else kryo.writeClassAndObject(output, highSourcePosition);
        }

        // SERIALIZE THE stemma's immediate parent ImmutableStemmas

        if (immutableStemma instanceof InitialImmutableStemma) {
            // no parents
            return;
        } else if (immutableStemma instanceof OneParentMedialImmutableStemma) {
            Collection<ImmutableStemma> parents = immutableStemma.getImmutableParents();
            assert (parents.size() == 1);
            ImmutableStemma parent1 = parents.iterator().next();
            // Parents are written depth-first right after this stemma's fields. fromKryo consumes
            // them in the same order.
            toKryo(kryo, output, parent1);
        } else if (immutableStemma instanceof TwoParentMedialImmutableStemma) {
            Collection<ImmutableStemma> parents = immutableStemma.getImmutableParents();
            assert (parents.size() == 2);
            Iterator<ImmutableStemma> iterator = parents.iterator();
            ImmutableStemma parent1 = iterator.next();
            ImmutableStemma parent2 = iterator.next();
            toKryo(kryo, output, parent1);
            toKryo(kryo, output, parent2);
        } else if (immutableStemma instanceof ManyParentMedialImmutableStemma) {
            Collection<ImmutableStemma> parents = immutableStemma.getImmutableParents();
            assert (parents.size() > 2);
            // The count is written as a short and read back with readShort, so it must fit in a
            // signed 16-bit value.
            output.writeShort(parents.size());
            Iterator<ImmutableStemma> iterator = parents.iterator();
            for (int i = 0; i < parents.size(); i++) {
                ImmutableStemma parent = iterator.next();
                toKryo(kryo, output, parent);
            }
        } else {
            Log.Recovery.warn("Unknown parentage class in stemma binary format may cause Recovery to fail or behave unexpectedly: " + immutableStemma.getClass());
            Collection<ImmutableStemma> parents = immutableStemma.getImmutableParents();
            output.writeShort(parents.size());
            Iterator<ImmutableStemma> iterator = parents.iterator();
            for (int i = 0; i < parents.size(); i++) {
                ImmutableStemma parent = iterator.next();
                toKryo(kryo, output, parent);
            }
        }

    }

    /**
     * re-construct an object from binary serialization of the object
     * if the binary serialization of an ImmutableStemma can not be detected or parsed,
     * we will attempt to read it as a legacy Position format
     * @return the re-constituted object
     * @throws RuntimeException if neither an ImmutableStemma nor a legacy Position can be parsed
     */
    public static ImmutableStemma fromKryo(Kryo kryo, Input input) {
    
        // attempt to parse a binary ImmutableStemma
        int inputStartPosition = input.position();
        // If any read fails, the input is rewound to where this stemma started and the same bytes
        // are retried as a legacy Position. Each nested parent read has its own fallback.
        try {

            byte firstByte = input.readByte();
    
            if (firstByte == ZERO) {
                return null;
            }
    
            // For example, a header of 0x89 splits into version 0x80 and class code 0x09.
            byte versionBytesOnly = (byte) (firstByte & BIT_1_TO_4);
            byte classBytesOnly = (byte) (firstByte & BIT_5_TO_8);
    
            // Assert that it's a serialized Stemma
            if (!(versionBytesOnly == StemmaBinaryFormatVersion1)) {
                throw new RuntimeException("Kryo data is not a Stemma");
            }

            byte flagsByte = input.readByte();
    
            // the required field
            UUID componentID = new UUID();
            componentID.read(kryo, input);
    
            String distributionID = null;
            if ((flagsByte & BIT_2) == BIT_2) {
                distributionID = input.readString();
            }
    
            Class sourcePositionClass = null;
            SourcePosition lowSourcePosition = null;
            if ((flagsByte & BIT_3) == BIT_3) {
                sourcePositionClass = kryo.readClass(input).getType();
                lowSourcePosition = (SourcePosition) kryo.readObject(input, sourcePositionClass);
            }
    
            // This mirrors the writer, which omits high when it is null or the same object as low.
            SourcePosition highSourcePosition = lowSourcePosition; // the default, if stemma format doesn't provide a high position
            if ((flagsByte & BIT_4) == BIT_4) {
                highSourcePosition = (SourcePosition) (sourcePositionClass == null ? kryo.readClassAndObject(input)
                        : kryo.readObject(input, sourcePositionClass));
            }
            if ((flagsByte & BIT_6) == BIT_6) {
                highSourcePosition = null;
            }
    
            String atOrAfter = "@";
            if ((flagsByte & BIT_5) == BIT_5) {
                atOrAfter = "^";
            }
    
            ImmutableStemma result;
            if (classBytesOnly == CLASS_INIT_IM_ST) {
                result = new InitialImmutableStemma(componentID, distributionID, lowSourcePosition, highSourcePosition, atOrAfter);
            } else if (classBytesOnly == CLASS_1PM_IM_ST) {
                ImmutableStemma parent = fromKryo(kryo, input);
                result = new OneParentMedialImmutableStemma(componentID, distributionID, parent);
            } else if (classBytesOnly == CLASS_2PM_IM_ST) {
                ImmutableStemma parent1 = fromKryo(kryo, input);
                ImmutableStemma parent2 = fromKryo(kryo, input);
                result = new TwoParentMedialImmutableStemma(componentID, distributionID, parent1, parent2);
            } else if (classBytesOnly == CLASS_MPM_IM_ST) {
                int parentsSize = input.readShort();
                // Parents are keyed by key(), so duplicates collapse and the map can end up
                // smaller than parentsSize.
                HashMap<String, ImmutableStemma> parents = new HashMap<>(parentsSize);
                for (int i = 0; i < parentsSize; i++) {
                    ImmutableStemma parent = fromKryo(kryo, input);
                    parents.put(parent.key(), parent);
                }
                result = new ManyParentMedialImmutableStemma(componentID, distributionID, parents);
            } else {
                Log.Recovery.warn("Unknown class code in stemma binary format may cause Recovery to fail or behave unexpectedly: " + classBytesOnly);
                // make a valiant effort and process it as an MPM Stemma
                int parentsSize = input.readShort();
                HashMap<String, ImmutableStemma> parents = new HashMap<>(parentsSize);
                for (int i = 0; i < parentsSize; i++) {
                    ImmutableStemma parent = fromKryo(kryo, input);
                    parents.put(parent.key(), parent);
                }
                result = new ManyParentMedialImmutableStemma(componentID, distributionID, parents);
            }
            return result;
        } catch (Exception e) {
            // The input must be rewound because the failed attempt has already advanced it.
            input.setPosition(inputStartPosition);
            return attemptLegacyParsing(kryo, input);
        }
    }
    
    private static ImmutableStemma attemptLegacyParsing(Kryo kryo, Input input) {
        Log.Recovery.debug("Failed to parse an ImmutableStemma, attempting to parse as a legacy Position");
        try {
            return legacyParse_OriginalPositionDeserialization(kryo, input);
        } catch (Exception e) {
            Log.Recovery.debug("Failed legacy parse of Position object, forced to throw exception.");
            // The original exception is not attached as the cause.
            throw new RuntimeException("Failed binary deserialization of both ImmutableStemma and legacy Position object");
        }
    }

    // Legacy layout: a registered class that must be Position, then an int path count. Each path
    // holds an int item count, that many items written with their class, then low and high
    // positions written with their class.
    public static ImmutableStemma legacyParse_OriginalPositionDeserialization(Kryo kryo, Input input) {
        //  This code parses a legacy Position object and converts it
        //  into an ImmutableStemma.

        Registration registration = kryo.readClass(input);
        @SuppressWarnings("rawtypes")
        Class clazz = registration.getType();
        if (!clazz.equals(Position.class)) {
            throw new RuntimeException("Tried to find a Position but found a " + clazz);
        }

      Set<Path> paths = new HashSet<>();
      // Every path parsed here gets "@".
      String atOrAfter = "@";  // the atOrAfter value in a legacy Position is lost in this legacy-parse

      int numPaths = input.readInt();
      for (int c = 0; c < numPaths; c++) {
          int numUuids = input.readInt();
          Path.Item[] items = new Path.Item[numUuids];
          for (int u = 0; u < numUuids; u++) {
              Path.Item item = (Path.Item) kryo.readClassAndObject(input);
              items[u] = item;
          }

          Path.ItemList pathItems = Path.ItemList.get(items);
          SourcePosition lowSourcePosition = (SourcePosition) kryo.readClassAndObject(input);
          SourcePosition highSourcePosition = (SourcePosition) kryo.readClassAndObject(input);
          Path p = new Path(pathItems, lowSourcePosition, highSourcePosition, atOrAfter);
          paths.add(p);
      }

      Position posResult = new Position(paths);
      // Conversion goes through MutableStemma, as in oneImmutableStemmaFromPosition.
      return ImmutableStemma.oneImmutableStemmaFromPosition(posResult);
    }

}
