/*
 * Contract for supplying a bucket, returned as an untyped Object.
 */
package com.alrivo.concurrency;

public interface Partitioner {

	Object getBucket();

}
