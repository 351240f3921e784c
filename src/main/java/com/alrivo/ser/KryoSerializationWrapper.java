/*
 * Lets any object travel through Java serialization as a Kryo byte array: the constructor encodes
 * it eagerly, writeObject and readObject move the bytes, and readResolve hands back the decoded
 * object in place of the wrapper.
 */
package com.alrivo.ser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

public class KryoSerializationWrapper implements Serializable {
	private static final long serialVersionUID = -1585682752066344644L;
  private byte[] serialized;

  public KryoSerializationWrapper( Object target) {
      this.serialized = KryoSerializer.write(target);
  }

  public Object readResolve() throws ObjectStreamException {
      return KryoSerializer.read(this.serialized);
  }

  private void writeObject( ObjectOutputStream out) throws IOException {

      // Length goes first because readObject reads it to size the buffer.
      out.writeInt(this.serialized.length);
      out.write(this.serialized);
  }

  private void readObject( ObjectInputStream in) throws IOException, ClassNotFoundException {

      int len = in.readInt();
      this.serialized = new byte[len];
      in.readFully(this.serialized);
  }
}
