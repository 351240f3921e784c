package com.alrivo.runtime.containers;

import java.io.Serializable;

/**
 * An event handed between tasks; StreamEvent carries one.
 */
public interface ITaskEvent extends Serializable
{
}
