package com.alrivo.runtime.lee;

import com.alrivo.recovery.Acknowledgeable;

/**
 * Indicates that the data source supports batch lag enabling.
 */
public interface BatchAcknowledgeable extends Acknowledgeable {
}
