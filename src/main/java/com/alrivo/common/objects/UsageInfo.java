package com.alrivo.common.objects;

import com.alrivo.common.constants.Constant;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Estimates heap footprint in bytes from header, reference and alignment sizes chosen for the
 * running JVM.
 */
public class UsageInfo {
    /**
     * Returns the total memory usage (deep) of an object passed by reference, in bytes.
     *
     * Note that the use of this function involves actual recursion over the provided
     * object's fields, which may affect the memory footprint, or at least behaviour,
     * of user's code!
     *
     * @param obj  the object to process
     * @return the total memory used by this object
     */
    public static long sizeOf(Object obj) {
        // Uses the hierarchy key registered for UsageInfo when the class loads. The per-class
        // cache is cleared after each call.
        return sizeOf(obj, UsageInfo.class, /*cachedItems=*/ false, /*expectedItems.*/ 1);
    }

    public static long sizeOf(Object obj,
                              Class<?> classID,
                              boolean cachedItems,
                              int expectedItems) {
        /*
         * Identity set for processed elements. We are guaranteed to access
         * elements directly from the list or indirectly from processed objects.
         */
        IdentityHashSet<Object> processed = new IdentityHashSet<Object>(expectedItems);
        // An explicit work stack replaces recursion, so deep object graphs cannot overflow the
        // call stack.
        ArrayList<Object> stack = new ArrayList<Object>();

        Map<Class<?>, ClassCache> classCache = cache.get(classID);
        long totalSize = 0;
        // Only checked with -ea. Without it, an unregistered classID fails with a
        // NullPointerException at the first object lookup, so register it with addCacheHierarchy
        // first.
        assert classCache != null : "Cached class hierarchy not set";

        //Add the first object
        stack.add(obj);
        while (!stack.isEmpty()) {
            Object ob = stack.remove(stack.size() - 1);
            // An object can be pushed more than once before it is popped. This check makes shared
            // and cyclic references count only once.
            if (ob == null || processed.contains(ob)) {
                continue;
            }

            processed.add(ob);
            Class<?> obClazz = ob.getClass();
            if (obClazz.isArray()) {
                /*
                 * Array size.
                 */
                long size = ARRAY_HEADER_SIZE;
                int len = Array.getLength(ob);
                if (len > 0) {
                    Class<?> componentClazz = obClazz.getComponentType();
                    if (componentClazz.isPrimitive()) {
                        // Example on a 64 bit JVM: an int[10] is 24 + 40 = 64 bytes, already
                        // aligned.
                        size += (long) len * primitiveTypeSize.get(componentClazz);
                    } else {
                        size += (long) OBJECT_REF_SIZE * len;

                        /*
                         * Consider the array for further processing since it's a non-primitive
                         * component type.
                         */
                        int i = len;
                        // Pushed from the last index down, so elements are popped in ascending
                        // index order.
                        while (--i >= 0) {
                            Object o = Array.get(ob, i);
                            if (o != null && !processed.contains(o)) {
                                stack.add(o);
                            }
                        }
                    }
                }
                totalSize += alignedSize(size);
            } else {
                /*
                 * Individual object size.
                 */
                try {
                    ClassCache cachedInfo = classCache.get(obClazz);
                    if (cachedInfo == null) {
                        // The field layout is computed once per class and reused for as long as
                        // the cache is kept.
                        classCache.put(obClazz, cachedInfo = addCacheEntry(obClazz));
                    }

                    for (Field f : cachedInfo.referenceFields) {
                        //Fast path to eliminate redundancies.
                        Object o = f.get(ob);
                        if (o != null && !processed.contains(o)) {
                            stack.add(o);
                        }
                    }

                    // Adds only this object's own slots; referenced objects are counted when they
                    // are popped.
                    totalSize += cachedInfo.alignedShallowInstanceSize;
                } catch (IllegalAccessException e) {
                    //this should never happen as we enabled setAccessible().
                    throw new RuntimeException("Reflective field access failed?", e);
                }
            }
        }

        /*
         * Cleanup.
         */
        processed.clear();
        if (!cachedItems) {
            // Without caching, entries are dropped, so later calls scan the classes again.
            classCache.clear();
        }

        return totalSize;
    }

    /**
     * Size of an object reference; 8 on 64 bit JVMs unless compressed oops are enabled.
     */
    public static byte OBJECT_REF_SIZE = 4;

    /**
     * Object header size for a 32 bit or 64 bit JVM.
     */
    public final static byte OBJECT_HEADER_SIZE = (Constant.JRE_IS_64BIT ? (byte) 16 : (byte) 8);

    /**
     * Array header size for a 32 bit or 64 bit JVM. */
    public final static byte ARRAY_HEADER_SIZE
            = (Constant.JRE_IS_64BIT ? (byte) (OBJECT_HEADER_SIZE + 8) : (byte) (OBJECT_HEADER_SIZE + 4));

    /**
     * A constant specifying the object alignment boundary inside the JVM. Objects will
     * always take a full multiple of this constant, possibly wasting some space.
     */
    public final static byte OBJECT_ALIGNMENT = 8;

    private UsageInfo() {
    }

    /*
     * On 64 bit JVMs, detect whether compressed oops are in use to size references.
     */
    static {
        if (Constant.JRE_IS_64BIT) {
            boolean compressedOops = false;
            // The flag is read by reflection through a platform MXBean proxy, so there is no
            // compile-time dependency on com.sun.management. Any failure leaves compressedOops
            // false, which gives 8-byte references.
            try {
				Class<?> beanClazz = Class.forName("com.sun.management.HotSpotDiagnosticMXBean");
				Object hotSpotBean = ManagementFactory.newPlatformMXBeanProxy(
				          ManagementFactory.getPlatformMBeanServer(),
				          "com.sun.management:type=HotSpotDiagnostic",
				          beanClazz);
				Object vmOption = hotSpotBean.getClass()
						.getMethod("getVMOption", String.class)
						.invoke(hotSpotBean, "UseCompressedOops");
				if(Boolean.parseBoolean(vmOption.getClass().getMethod("getValue").invoke(vmOption).toString()))
                    compressedOops = true;
                else
                    compressedOops = false;
			} catch (Exception e) {
				// Ignore
			}

            OBJECT_REF_SIZE = (compressedOops ? (byte) 4 : (byte) 8);
        }
    }
    
    /*
     * Sizes of primitive types in bytes.
     */
    private final static Map<Class<?>, Integer> primitiveTypeSize = new IdentityHashMap<Class<?>, Integer>();
    static {
        primitiveTypeSize.put(Boolean.TYPE, 1);
        primitiveTypeSize.put(Byte.TYPE, 1);
        primitiveTypeSize.put(Character.TYPE, 2);
        primitiveTypeSize.put(Short.TYPE, 2);
        primitiveTypeSize.put(Integer.TYPE, 4);
        primitiveTypeSize.put(Float.TYPE, 4);
        primitiveTypeSize.put(Double.TYPE, 8);
        primitiveTypeSize.put(Long.TYPE, 8);
    }

    /*
     * Info about fields of a class that we need to know to compute total size.
     */
    private final static class ClassCache {
        public final long alignedShallowInstanceSize;
        public final Field[] referenceFields;

        public ClassCache(
                long alignedShallowInstanceSize,
                Field[] referenceFields) {
            this.alignedShallowInstanceSize = alignedShallowInstanceSize;
            this.referenceFields = referenceFields;
        }
    }

    /*
     * Class hierarchy map.
     */
    private final static Map<Class<?>, Map<Class<?>, ClassCache>> cache = new IdentityHashMap<Class<?>, Map<Class<?>, ClassCache>>();
    static {
        addCacheHierarchy(UsageInfo.class);
    }

    /*
     * Adds field size to a logical alignment, returning a new size.
     */
    private static long adjustForField(long sizeSoFar, final Field f) {
        final Class<?> type = f.getType();
        // Fields are summed with no padding between them; alignment is applied once to the total.
        // Example with 4-byte references: header 16 + int 4 + reference 4 = 24.
        final int fsize = type.isPrimitive() ? primitiveTypeSize.get(type) : OBJECT_REF_SIZE;

        return sizeSoFar + fsize;
    }

    /*
     * Adds entry to cache.
     */
    private static ClassCache addCacheEntry(Class<?> clazz) {
        long shallowInstanceSize = OBJECT_HEADER_SIZE;
        final ArrayList<Field> referenceFields = new ArrayList<Field>(32);
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            // Because Class fields are skipped, a Class instance counts only its header.
            if (c == Class.class) {
                // java.lang.Class has lots of fields not really used by ordinary objects.
                continue;
            }

            final Field[] fields = c.getDeclaredFields();
            for (Field f : fields) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    shallowInstanceSize = adjustForField(shallowInstanceSize, f);

                    if (!f.getType().isPrimitive()) {
                        // Lets f.get in sizeOf read private fields.
                        f.setAccessible(true);
                        referenceFields.add(f);
                    }
                }
            }
        }

        return new ClassCache(
                alignedSize(shallowInstanceSize), referenceFields.toArray(new Field[referenceFields.size()]));
    }
    
    /*
     * Rounds size up to a multiple of OBJECT_ALIGNMENT.
     */
    public static long alignedSize(long size) {
        // Example: 17 becomes (17 + 7) & ~7 = 24, while 16 stays 16.
        return (size + ((long) OBJECT_ALIGNMENT - 1)) & ~((long) OBJECT_ALIGNMENT - 1);
    }

    /* Special cases for primitive types */
    public static long sizeOf(byte[] arr) {
        if (arr == null) {
            // A null array counts only as the reference that would hold it.
            return OBJECT_REF_SIZE;
        }

        return alignedSize((long) ARRAY_HEADER_SIZE + arr.length);
    }

    public static long sizeOf(boolean[] arr) {
        if (arr == null) {
            return OBJECT_REF_SIZE;
        }

        return alignedSize((long) ARRAY_HEADER_SIZE + arr.length);
    }

    public static long sizeOf(char[] arr) {
        if (arr == null) {
            return OBJECT_REF_SIZE;
        }

        return alignedSize(ARRAY_HEADER_SIZE + 2L * arr.length);
    }

    public static long sizeOf(String str) {
        if (str == null) {
            return OBJECT_REF_SIZE;
        }

        // Counts the String header plus a char array of its length. Example on a 64 bit JVM:
        // length 5 gives 16 + 24 + 10 = 50, aligned to 56.
        return alignedSize((long) OBJECT_HEADER_SIZE + (long) ARRAY_HEADER_SIZE + 2L * str.length());
    }


    public static long sizeOf(short[] arr) {
        if (arr == null) {
            return OBJECT_REF_SIZE;
        }

        return alignedSize(ARRAY_HEADER_SIZE + 2L * arr.length);
    }

    public static long sizeOf(int[] arr) {
        if (arr == null) {
            return OBJECT_REF_SIZE;
        }

        return alignedSize(ARRAY_HEADER_SIZE + 4L * arr.length);
    }

    public static long sizeOf(float[] arr) {
        if (arr == null) {
            return OBJECT_REF_SIZE;
        }

        return alignedSize(ARRAY_HEADER_SIZE + 4L * arr.length);
    }

    public static long sizeOf(long[] arr) {
        if (arr == null) {
            return OBJECT_REF_SIZE;
        }

        return alignedSize(ARRAY_HEADER_SIZE + 8L * arr.length);
    }

    public static long sizeOf(double[] arr) {
        if (arr == null) {
            return OBJECT_REF_SIZE;
        }

        return alignedSize(ARRAY_HEADER_SIZE + 8L * arr.length);
    }

    /**
     * Returns the size of the provided array. If you know the real type of the array
     * it's better to use the specialized methods.
     *
     * @param array
     *          an array whose size is to be estimated
     * @return the size in memory of the array
     */
    public static long sizeOfArray(Object array) {
        /*
         * Estimate the array's size.
         */
        long size = ARRAY_HEADER_SIZE;
        // Shallow estimate: reference elements count as reference slots and are not followed.
        int len = Array.getLength(array);
        if (len > 0) {
            Class<?> arrayElementClazz = array.getClass().getComponentType();
            if (arrayElementClazz.isPrimitive()) {
                size += (long) len * primitiveTypeSize.get(arrayElementClazz);
            } else {
                size += (long) OBJECT_REF_SIZE * len;
            }
        }
        return alignedSize(size);
    }

    /**
     * Estimates a static cost (overhead) of a given class and all of its fields,
     * without including any variables inside.
     *
     * @param clazz the class to enter inspection
     * @return the memory space used by the fields
     */
    public static long sizeOf(Class<?> clazz) {
        if (clazz.isArray()) {
            // An array class has no fixed size without a length.
            throw new IllegalArgumentException("This method does not work with array classes.");
        }

        if (clazz.isPrimitive()) {
            // A primitive class returns its raw size, with no header or alignment.
            return primitiveTypeSize.get(clazz);
        }

        // Unlike addCacheEntry, this walk does not skip java.lang.Class fields.
        long size = OBJECT_HEADER_SIZE;

        // Walk type hierarchy
        for (; clazz != null; clazz = clazz.getSuperclass()) {
            final Field[] fields = clazz.getDeclaredFields();
            for (Field f : fields) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    size = adjustForField(size, f);
                }
            }
        }

        return alignedSize(size);
    }
    
    public static void addCacheHierarchy(Class<?> clazz) {
        // An existing per-class cache under this key is kept, not replaced.
        if (cache.get(clazz) == null) {
            cache.put(clazz, new ConcurrentHashMap<Class<?>, ClassCache>());
        }
    }
}
