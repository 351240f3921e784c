/*
 * Checks how BaseExceptionTransitioner.transform maps a thrown exception to the platform's
 * exception types, given a component name and type. A HaltOnDDLException anywhere in the cause
 * chain yields an external exception that asks for the HALT status and carries the suggested
 * actions. Any other throwable yields an internal exception asking for CRASH. An exception already
 * transformed comes back as the same object, even when it is wrapped. The dummy transitioner, by
 * contrast, returns exceptions unchanged and wraps errors.
 */
package com.alrivo.errorhandling.transitioner;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com.alrivo.errorhandling.TaldadexException;
import com.taldadex.exception.HaltOnDDLException;
import com.taldadex.exception.checked.AdapterExternalException;
import com.taldadex.exception.checked.AdapterInternalException;

class BaseExceptionTransitionerTest {

    @Test
    void haltOnDDLGivesHaltAndAnythingElseCrash() {
        BaseExceptionTransitioner transitioner = BaseExceptionTransitioner.getInstance();
        // The actions given here must come back unchanged as the halted exception's suggested
        // actions.
        HaltOnDDLException ddl = new HaltOnDDLException("DDL on T1", new String[] { "Resume" });

        // Found at any depth of the cause chain.
        Exception halted = transitioner.transform(new RuntimeException("wrapped", new RuntimeException(ddl)), "src", "SOURCE");
        assertInstanceOf(AdapterExternalException.class, halted);
        assertEquals("HALT", ((TaldadexException) halted).getExpectedAppStatus());
        assertArrayEquals(new String[] { "Resume" }, ((TaldadexException) halted).getSuggestedActions());
        // The component type recorded is the one passed to this first transform.
        assertEquals("SOURCE", ((TaldadexException) halted).getComponentType());

        Exception crashed = transitioner.transform(new IllegalStateException("bad"), "src", "SOURCE");
        assertInstanceOf(AdapterInternalException.class, crashed);
        assertEquals("CRASH", ((TaldadexException) crashed).getExpectedAppStatus());
        // The message joins the original message, the component name and type, and the cause text.
        assertEquals("Message: bad. Component Name: src. Component Type: SOURCE. Cause: bad", crashed.getMessage());

        // Platform exceptions pass through unchanged, also out of a wrapper or an Error around them.
        assertSame(halted, transitioner.transform(halted, "other", "TARGET"));
        // The same instance comes back, so its recorded component type stays SOURCE despite the
        // TARGET passed in here.
        assertSame(halted, transitioner.transform(new RuntimeException(halted), "other", "TARGET"));
        assertSame(halted, transitioner.transform(new ExceptionInInitializerError(halted), "other", "TARGET"));
    }

    @Test
    void dummyTransitionerPassesExceptionsAndWrapsErrors() {
        ExceptionTransitionerIntf dummy = DummyExceptionTransitioner.getInstance();
        IllegalStateException e = new IllegalStateException("x");
        assertSame(e, dummy.transform(e, "src", "SOURCE"));
        StackOverflowError error = new StackOverflowError();
        // An Error is not returned as itself but wrapped, with the original as the wrapper's
        // cause.
        assertSame(error, dummy.transform(error, "src", "SOURCE").getCause());
        // The dummy supplies no exception detailer.
        assertNull(dummy.getExceptionDetailer(e));
    }
}
