package unnamed;

/**
 * The controller's buffer for parsed results.
 */
public class DataBuffer {
}
