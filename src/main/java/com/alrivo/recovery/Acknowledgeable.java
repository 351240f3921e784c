/*
 * Empty marker interface with no methods, so implementing it adds no behavior.
 */
package com.alrivo.recovery;

public interface Acknowledgeable {

}
