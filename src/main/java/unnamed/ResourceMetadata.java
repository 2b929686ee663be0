package unnamed;

/**
 * Protobuf message view giving resource name, type, description and owner, each as String and
 * ByteString.
 */
public interface ResourceMetadata extends MessageOrBuilder {

  String getResourceName();

  ByteString getResourceNameBytes();

  String getResourceType();

  ByteString getResourceTypeBytes();

  String getDescription();

  ByteString getDescriptionBytes();

  String getOwner();

  ByteString getOwnerBytes();
}
