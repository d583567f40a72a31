package unnamed;

/**
 * The definitions known to DiagnosticProcedure.
 */
public class ProtocolRegistry {
}
