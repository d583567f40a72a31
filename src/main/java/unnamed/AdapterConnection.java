package unnamed;

/**
 * The open link to the ELM327 adapter, over Bluetooth (BluetoothController) or Wi-Fi
 * (WifiService). Replies come back to the ConnectionStateController as messages.
 */
public interface AdapterConnection {
    void start();

    void stop();

    /**
     * Drops what is waiting to be written and the waiting flag.
     */
    void flush();

    /**
     * Sends the bytes to the adapter. False when there is no open connection.
     */
    boolean write(byte[] bytes);
}
