package com.alrivo.ser;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.util.DefaultInstantiatorStrategy;

import org.objenesis.strategy.StdInstantiatorStrategy;

/**
 * Turns any object, null included, into Kryo bytes and back. The class is written with the object,
 * so no registration is needed; shared and cyclic references are kept; classes without a no-arg
 * constructor are still instantiated. Kryo is not thread-safe, so each thread has its own.
 */
public class KryoSerializer {

	private static final ThreadLocal<Kryo> kryos = ThreadLocal.withInitial(() -> {
		Kryo kryo = new Kryo();
		kryo.setRegistrationRequired(false);
		kryo.setReferences(true);
		kryo.setInstantiatorStrategy(new DefaultInstantiatorStrategy(new StdInstantiatorStrategy()));
		return kryo;
	});

	public static byte[] write(Object obj) {
		Output output = new Output(4096, -1);
		kryos.get().writeClassAndObject(output, obj);
		return output.toBytes();
	}

	public static Object read(byte[] bytes) {
		return kryos.get().readClassAndObject(new Input(bytes));
	}
}
