/*
 * Checks KinesisOffset ordering across three kinds of value. A null offset sorts below a numeric
 * one, numbers sort numerically whether built from a String or a BigInteger, and LATEST sorts
 * above them while comparing equal to itself and to LAST_OFFSET.
 */
package com.alrivo.kinesis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

/** KinesisOffset order; LATEST sorts last and equals itself. */
class KinesisOffsetTest {

	@Test
	void ordersNullThenNumbersThenLatest() {
		KinesisOffset none = new KinesisOffset((String) null);
		KinesisOffset five = new KinesisOffset("5");
		KinesisOffset seven = new KinesisOffset(BigInteger.valueOf(7));
		KinesisOffset latest = new KinesisOffset(KinesisOffset.LATEST);
		assertTrue(none.compareTo(five) < 0 && five.compareTo(none) > 0);
		assertTrue(five.compareTo(seven) < 0 && seven.compareTo(five) > 0);
		assertTrue(seven.compareTo(latest) < 0 && latest.compareTo(seven) > 0);
		assertTrue(five.isValid());
		// Only the numeric offset is valid; LATEST is not.
		assertFalse(latest.isValid());
		// getBeginOffset equals BEGINNING_OFFSET even for the offset 5.
		assertEquals(KinesisOffset.BEGINNING_OFFSET, five.getBeginOffset());
	}

	@Test
	void latestComparesEqualToLatest() {
		KinesisOffset latest = new KinesisOffset(KinesisOffset.LATEST);
		assertEquals(latest, KinesisOffset.LAST_OFFSET);
		assertEquals(0, latest.compareTo(KinesisOffset.LAST_OFFSET));
		// Comparing the constant with itself checks that compareTo returns 0 when both sides are
		// LATEST instead of ordering them.
		assertEquals(0, KinesisOffset.LAST_OFFSET.compareTo(KinesisOffset.LAST_OFFSET));
	}
}
