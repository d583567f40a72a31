/*
 * Maps each module group to its address; EditionCommand splices that address into the adapter
 * header.
 */
package unnamed;

/**
 * The module group of an ECU. EditionCommand addresses the module by its KWP2000 address; only
 * the Engine edition may erase trouble codes.
 */
public enum Edition {
    Engine("11"),
    Airbag("58"),
    Steering("30"),
    Body("40");

    /**
     * The target address, two hex digits.
     */
    public final String address;

    Edition(String address) {
        this.address = address;
    }
}
