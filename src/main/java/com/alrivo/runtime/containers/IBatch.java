package com.alrivo.runtime.containers;

/*
 * A read-only batch of items, e.g. the events a range lookup yields.
 */
public interface IBatch<T> extends Iterable<T>
{
}
