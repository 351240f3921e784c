/*
 * Picks a detailer for a throwable, then lets that detailer convert it into a platform exception.
 * A map keyed by fully qualified class name is searched along the throwable's class hierarchy and
 * then along its cause chain, so the outermost throwable and all its superclasses are checked
 * before its cause. When nothing matches, the default detailer is used. Built-in entries are
 * registered during construction, and entries passed to the public constructor are added
 * afterwards, so they replace built-ins with the same key.
 */
package com.alrivo.errorhandling.transitioner;

import com.taldadex.exception.HaltOnDDLException;
import com.alrivo.errorhandling.ExternalException;
import com.alrivo.errorhandling.ExternalRuntimeException;
import com.alrivo.errorhandling.InternalException;
import com.alrivo.errorhandling.InternalRuntimeException;
import com.alrivo.errorhandling.detailer.DefaultExceptionDetailer;
import com.alrivo.errorhandling.detailer.DummyExceptionDetailer;
import com.alrivo.errorhandling.detailer.ExceptionDetailerIntf;
import com.alrivo.errorhandling.detailer.HaltOnDDLExceptionDetailer;

import java.util.HashMap;
import java.util.Map;

public class BaseExceptionTransitioner implements ExceptionTransitionerIntf{
    private static final BaseExceptionTransitioner instance = new BaseExceptionTransitioner();
    
    public static BaseExceptionTransitioner getInstance(){
        return instance;
    }

    private Map<String, ExceptionDetailerIntf> exceptionDetailerMap = new HashMap<>();
    private ExceptionDetailerIntf defaultExceptionDetailer = DefaultExceptionDetailer.getInstance();

    /**
     * An override of initExceptionDetailerMap in a subclass runs here, before that subclass's own
     * field initialisers.
     */
    protected BaseExceptionTransitioner(){
        initExceptionDetailerMap(exceptionDetailerMap);
    }

    /**
     * Given entries are copied after the built-ins, so an entry keyed by InternalException's class
     * name replaces its dummy detailer.
     */
    public BaseExceptionTransitioner(Map<String, ? extends ExceptionDetailerIntf> exceptionDetailerMap){
        this();
        this.exceptionDetailerMap.putAll(exceptionDetailerMap);
    }


    @Override
    public Exception transform(Throwable e, String componentName, String componentType) {
        ExceptionDetailerIntf eD = getExceptionDetailer(e);
        return eD.toPlatformException(e, componentName, componentType);
    }
    
    @Override
    public ExceptionDetailerIntf getExceptionDetailer(Throwable t){
        ExceptionDetailerIntf eD;
        Throwable curr = t;
        // Example: for a RuntimeException wrapping a HaltOnDDLException, the wrapper's hierarchy
        // finds no built-in entry, so the cause's HaltOnDDLException detailer is returned.
        do{
            eD = getFromMap(curr);
            if(eD != null) return eD;
            curr = curr.getCause();
        }while (curr != null);
        return defaultExceptionDetailer;
    }

    protected ExceptionDetailerIntf getFromMap(Throwable t){
        Class<?> c = t.getClass();
        ExceptionDetailerIntf eD;
        do{
            // Keys are matched by exact class name at each level, so an entry for an interface is
            // never found.
            eD = exceptionDetailerMap.get(c.getName());
            if(eD != null)  return eD;
            c = c.getSuperclass();
        }while(c != null);
        return null;
    }

    protected void initExceptionDetailerMap(Map<String, ExceptionDetailerIntf> exceptionDetailerMap){
        exceptionDetailerMap.put(InternalException.class.getName(), DummyExceptionDetailer.getInstance());
        exceptionDetailerMap.put(InternalRuntimeException.class.getName(), DummyExceptionDetailer.getInstance());
        exceptionDetailerMap.put(ExternalException.class.getName(), DummyExceptionDetailer.getInstance());
        exceptionDetailerMap.put(ExternalRuntimeException.class.getName(), DummyExceptionDetailer.getInstance());

        exceptionDetailerMap.put(HaltOnDDLException.class.getName(), HaltOnDDLExceptionDetailer.getInstance());
    }
}
