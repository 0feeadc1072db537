/*
 * Exposes a message's default instance and whether it is fully initialized.
 */
package unnamed;

public interface ProtoMessageOrBuilder {
  kotlin.reflect.jvm.internal.impl.protobuf.MessageLite getDefaultInstanceForType();

  boolean isInitialized();
}
