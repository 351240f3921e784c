package com.alrivo.runtime;

import java.io.Serializable;

/**
 * Marker an event carries (WAEvent.lagMarker) while its lag through the application is measured.
 */
public class LagMarker implements Serializable {

	private static final long serialVersionUID = 2236457349316213127L;

}
