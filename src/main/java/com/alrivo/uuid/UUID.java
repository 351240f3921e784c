package com.alrivo.uuid;

import java.io.Serializable;
import java.security.SecureRandom;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoSerializable;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

/**
 * A 128-bit identifier held as two longs, written as the canonical 8-4-4-4-12 hex text.
 * Time-based identifiers are version 1: a 60-bit count of 100 ns intervals since 1582-10-15, a
 * clock sequence and a random node chosen once per JVM. Two identifiers order by their high then
 * low 64 bits, taken unsigned, so the order is the same on every node.
 */
public class UUID implements Serializable, Comparable<UUID>, KryoSerializable {

    private static final long serialVersionUID = 1L;

    /** 100 ns intervals between 1582-10-15 and 1970-01-01. */
    private static final long GREGORIAN_OFFSET = 0x01B21DD213814000L;

    private static final long NODE_AND_CLOCK = initNodeAndClock();

    private static long lastTime = 0;

    private long mostSigBits;
    private long leastSigBits;

    /** An all-zero value, to be filled by read. */
    public UUID() {
    }

    public UUID(long mostSigBits, long leastSigBits) {
        this.mostSigBits = mostSigBits;
        this.leastSigBits = leastSigBits;
    }

    /** Parses the canonical text form, e.g. 01234567-89ab-cdef-0123-456789abcdef. */
    public UUID(String uuid) {
        String[] parts = uuid.split("-");
        if (parts.length != 5 || uuid.length() != 36) {
            throw new IllegalArgumentException("Invalid UUID string: " + uuid);
        }
        mostSigBits = (Long.parseLong(parts[0], 16) << 32) | (Long.parseLong(parts[1], 16) << 16)
                | Long.parseLong(parts[2], 16);
        leastSigBits = (Long.parseLong(parts[3], 16) << 48) | Long.parseLong(parts[4], 16);
    }

    public static UUID nilUUID() {
        return new UUID();
    }

    /** A new version 1 (time-based) identifier, unique within this JVM. */
    public static UUID genCurTimeUUID() {
        long time;
        synchronized (UUID.class) {
            time = System.currentTimeMillis() * 10000 + GREGORIAN_OFFSET;
            if (time <= lastTime) {
                time = lastTime + 1;
            }
            lastTime = time;
        }
        long msb = (time << 32) | ((time >>> 16) & 0xFFFF0000L) | 0x1000L | ((time >>> 48) & 0x0FFFL);
        return new UUID(msb, NODE_AND_CLOCK);
    }

    private static long initNodeAndClock() {
        SecureRandom random = new SecureRandom();
        long clockSeq = (random.nextInt(0x4000) | 0x8000L) << 48;
        long node = (random.nextLong() & 0xFFFFFFFFFFFFL) | 0x010000000000L; // multicast bit: not a MAC
        return clockSeq | node;
    }

    public String getUUIDString() {
        return hex(mostSigBits >>> 32, 8) + "-" + hex(mostSigBits >>> 16, 4) + "-" + hex(mostSigBits, 4) + "-"
                + hex(leastSigBits >>> 48, 4) + "-" + hex(leastSigBits, 12);
    }

    private static String hex(long value, int digits) {
        long hi = 1L << (digits * 4);
        return Long.toHexString(hi | (value & (hi - 1))).substring(1);
    }

    @Override
    public String toString() {
        return getUUIDString();
    }

    @Override
    public void write(Kryo kryo, Output output) {
        output.writeLong(mostSigBits);
        output.writeLong(leastSigBits);
    }

    @Override
    public void read(Kryo kryo, Input input) {
        mostSigBits = input.readLong();
        leastSigBits = input.readLong();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UUID)) {
            return false;
        }
        UUID other = (UUID) obj;
        return mostSigBits == other.mostSigBits && leastSigBits == other.leastSigBits;
    }

    @Override
    public int hashCode() {
        long hilo = mostSigBits ^ leastSigBits;
        return ((int) (hilo >> 32)) ^ (int) hilo;
    }

    @Override
    public int compareTo(UUID other) {
        int cmp = Long.compareUnsigned(mostSigBits, other.mostSigBits);
        return cmp != 0 ? cmp : Long.compareUnsigned(leastSigBits, other.leastSigBits);
    }
}
