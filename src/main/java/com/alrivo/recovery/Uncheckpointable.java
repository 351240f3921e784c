package com.alrivo.recovery;

/* Marker interface. */
public interface Uncheckpointable {
}
