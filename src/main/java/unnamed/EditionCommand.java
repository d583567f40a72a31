/*
 * For example, Airbag builds "ATSH8158F1", and the adapter is expected to answer OK.
 */
package unnamed;

/**
 * Sets the adapter's header so that the requests that follow go to the edition's module.
 */
public class EditionCommand extends ResponseCommand {
    public EditionCommand(Edition edition) {
        super("ATSH81" + edition.address + "F1", Result.OK);
    }
}
