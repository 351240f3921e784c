package com.alrivo.common.errors;

import java.io.Serializable;

/**
 * An error code with its description; toString gives both and starts the message of the exceptions
 * that carry it.
 */
public interface IError extends Serializable {
}
