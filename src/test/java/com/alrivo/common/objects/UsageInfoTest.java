/*
 * Checks UsageInfo's shallow-size arithmetic and SizedEvent's event-size accounting. Expected
 * sizes are built from the same header, reference and alignment constants the code uses, so the
 * asserts hold whatever values those constants take.
 */
package com.alrivo.common.objects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.alrivo.event.SizedEvent;

class UsageInfoTest {

    static class Row extends SizedEvent {
        long id = 1;
        int[] values = new int[10];

        /**
         * Registers Row's class size and then measures the instance itself, so getEventSize covers
         * the object plus the int array it points to.
         */
        Row() {
            sizeOfClass(Row.class);
            usedSize = sizeOfObject(this);
        }
    }

    @Test
    void sizesOfArraysObjectsAndEvents() {
        // Ten ints take 40 bytes after the array header, rounded up by alignedSize; for the byte
        // array, three elements take 3 bytes.
        long intArray = UsageInfo.alignedSize(UsageInfo.ARRAY_HEADER_SIZE + 40);
        assertEquals(intArray, UsageInfo.sizeOf(new int[10]));
        assertEquals(UsageInfo.alignedSize(UsageInfo.ARRAY_HEADER_SIZE + 3), SizedEvent.sizeOfArray(new byte[3]));

        long row = UsageInfo.alignedSize(UsageInfo.OBJECT_HEADER_SIZE + 8 + 8 + UsageInfo.OBJECT_REF_SIZE);
        assertEquals(row, SizedEvent.sizeOfClass(Row.class));
        assertEquals(row + intArray, new Row().getEventSize());
    }

    @Test
    void objectsAreCountedOncePerIdentity() {
        int[] a = new int[10];
        int[] b = new int[10];
        // Equal but distinct arrays are two objects; the same array twice is one.
        assertEquals(UsageInfo.sizeOf(new Object[] { a, a }) + UsageInfo.sizeOf(b), UsageInfo.sizeOf(new Object[] { a, b }));
    }
}
