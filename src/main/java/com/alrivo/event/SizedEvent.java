package com.alrivo.event;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alrivo.common.objects.UsageInfo;

//base for events that estimate their own size in bytes
//through UsageInfo.
public abstract class SizedEvent
{
  //estimated base size of an event
  protected static int initialSize = 0;
  //an estimate of the number of items in a collection
  protected static int ITEMS = 256;

  //class registered by the first sizeOfClass call,
  //static that persists for the life of the JVM
  private static Class<?> cacheID=null;

  //the estimated size of the object instance
  protected long usedSize = 0;

  public static long sizeOfObject(final Object obj)
  {
      // cacheID stays null until the first sizeOfClass call, so earlier calls pass null.
      return UsageInfo.sizeOf(obj, cacheID, true, ITEMS);
  }

  public static long sizeOfClass(final Class<?> clazz)
  {
    //register the class hierarchy only once
    if(cacheID == null)
    {
      // Only the first class ever passed is recorded; later classes are sized but never
      // registered.
      cacheID = clazz;
      UsageInfo.addCacheHierarchy(clazz);
    }
    return UsageInfo.sizeOf(clazz);
  }

  public static long sizeOfArray(final byte[] arr)
  {
      return UsageInfo.sizeOf(arr);
  }

  public static long sizeOfArray(final boolean[] arr)
  {
      return UsageInfo.sizeOf(arr);
  }

  public static long sizeOfArray(final char[] arr)
  {
      return UsageInfo.sizeOf(arr);
  }

  public static long sizeOfArray(final short[] arr)
  {
      return UsageInfo.sizeOf(arr);
  }

  public static long sizeOfArray(final int[] arr)
  {
      return UsageInfo.sizeOf(arr);
  }

  public static long sizeOfArray(final float[] arr)
  {
      return UsageInfo.sizeOf(arr);
  }

  public static long sizeOfArray(final long[] arr)
  {
      return UsageInfo.sizeOf(arr);
  }

  public static long sizeOfArray(final double[] arr)
  {
      return UsageInfo.sizeOf(arr);
  }

  //for arrays of objects
  public static long sizeOfArray(final Object arr)
  {
      return UsageInfo.sizeOf(arr);
  }

  public static long sizeOfString(final String str)
  {
      return UsageInfo.sizeOf(str);
  }


  //returns 0 until a size has been recorded
  @JsonIgnore
  public long getEventSize()
  {
    if(usedSize==0)
      return 0;
    // The shared base is added only once a size exists, e.g. initialSize 40 plus usedSize 120
    // gives 160.
    return initialSize+usedSize;
  }




}
