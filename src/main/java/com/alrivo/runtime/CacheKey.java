/*
 * Wraps either one key object or an array of values as a record key that distribution code can
 * partition by its hash code.
 */
package com.alrivo.runtime;

import com.alrivo.distribution.Partitionable;

import java.io.Serializable;

public class CacheKey extends RecordKey  implements Partitionable, Serializable {

  private static final long serialVersionUID = -1425225889130955124L;
  
  public CacheKey(Object key) {
    this.singleField = key;
    this.fields = null;
  }
  public CacheKey(Object[] values) {
    super(values);
  }
  @Override
  public boolean usePartitionId() {
    return false;
  }

  @Override
  public Object getPartitionKey() {
    // Uses the single key when one is set, otherwise the first array value.
    return singleField == null ? fields[0] : singleField;
  }

  @Override
  public int getPartitionId() {
    return hashCode();
  }

}
