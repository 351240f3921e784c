/*
 * Wraps a Kinesis sequence position as a BigInteger offset, which may be null. The value -100 is a
 * marker for the latest position, and compareTo orders it above every other offset. isValid
 * accepts only non-null values of zero or more, so the latest marker counts as invalid. Equality
 * and hashing use only the wrapped value.
 */
package com.alrivo.kinesis;

import com.alrivo.kafka.Offset;

import java.math.BigInteger;
import java.util.Objects;

public class KinesisOffset extends Offset<BigInteger> {
	private BigInteger offset;
	public static final int SEQUENCE_NUMBER_SIZE = 56;
	/**
	 * Equals 1,048,576 bytes.
	 */
	public static final int MAX_DATABLOB_SIZE = 1 * 1024 * 1024;
	
	public static final BigInteger START = new BigInteger("0");
	public static KinesisOffset BEGINNING_OFFSET = new KinesisOffset(START);
	public static final String LATEST = "-100";
	public static BigInteger LATEST_BIGINT = new BigInteger(LATEST);
	/**
	 * Built from the string "-100", so it equals new KinesisOffset(LATEST_BIGINT) and fails
	 * isValid.
	 */
	public static KinesisOffset LAST_OFFSET = new KinesisOffset(LATEST);
	
	public KinesisOffset(String offset) {
		// A null string gives a null offset; non-numeric text makes BigInteger throw
		// NumberFormatException.
		this.offset = (offset!=null)?new BigInteger(offset):null;
	}
	
	public KinesisOffset(BigInteger offset) {
		this.offset = offset;
	}
	
	public Offset<BigInteger> getBeginOffset() {
		return BEGINNING_OFFSET;
	}
	
	/**
	 * Nulls sort lowest, and the LATEST marker -100 sorts above every other non-null offset rather
	 * than numerically below them; two LATEST offsets are equal. The argument must be a
	 * KinesisOffset, or the cast fails.
	 */
	public int compareTo(Offset o) {
		BigInteger otherValue = ((KinesisOffset)o).offset;
		if (offset == null && otherValue == null) {
			return 0;
		}
		if (otherValue == null) {
			return 1;
		}
		
		if (offset == null) {
			return -1;
		}
		
		if (offset.compareTo(LATEST_BIGINT) == 0) {
			return (otherValue.compareTo(LATEST_BIGINT) == 0) ? 0 : 1;
		}

		if (otherValue.compareTo(LATEST_BIGINT) == 0) {
			return -1;
		}
		
		// Only ordinary values reach here and compare numerically, e.g. 5 against 12 gives a
		// negative result.
		return offset.compareTo(otherValue);
	}

	public boolean isValid() {
		if (offset!=null) {
			if (offset.compareTo(START) < 0) {return false;}
			
			return true;
		}
		return false;
	}

	public BigInteger getOffset() {
		return offset;
	}

	public void setOffset(BigInteger offset) {
		this.offset = offset;
	}

	public String getName() {
		// Needs a non-null offset, unlike toString, which returns null for one.
		return "Kinesis Message offset-" + this.offset.toString();
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		KinesisOffset that = (KinesisOffset) o;

		// Null-aware comparison of the wrapped value, matching hashCode.
		return Objects.equals(offset, that.offset);
	}		

	@Override
	public int hashCode() {
		return Objects.hashCode(offset);
	}		

	@Override
	public String toString() {
		return (offset!=null)?offset.toString():null;
	}
}
