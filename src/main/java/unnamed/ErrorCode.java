/*
 * Plain holder. description starts empty, while status stays null until it is assigned.
 */
package unnamed;

/**
 * One trouble code: its text such as "P0123-05", name, description and status.
 */
public class ErrorCode {
    /**
     * TCTab picks the icon by ordinal: 1 present, 3 intermittent, others absent.
     */
    public enum Status {
        NotDetected, Present, Absent, Intermittent
    }

    public String code;
    public String name;
    public String description = "";
    public Status status;
}
