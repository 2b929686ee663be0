package unnamed;

/**
 * Writes raw byte content and string key-value pairs for a payload.
 */
public interface PayloadWriter extends KeyValueSink {

    /**
     * Set content
     */
    void setContent(byte[] value);

    /**
     * Puts a key-value pair
     */
    void put(String key, String value);
}
