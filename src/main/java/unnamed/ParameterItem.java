/*
 * Pairs an option code with a readable label and its decoded text, as ReadinessCheck builds them.
 */
package unnamed;

/**
 * One identification entry: its option code (0x97 = 151 is the system name), label and text.
 */
public class ParameterItem {
    public int code;
    public String name;
    public String value;

    public ParameterItem(int code, String name, String value) {
        this.code = code;
        this.name = name;
        this.value = value;
    }
}
