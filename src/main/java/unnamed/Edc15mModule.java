/*
 * Names the EDC15M ECU definition and makes preparation report success after running the parent's
 * preparation.
 */
package unnamed;

public class Edc15mModule extends Edc15MEcuDefinition {

    public Edc15mModule(String locale) {
        super(locale);
    }

    @Override
    public String getName() {
        return "EDC15M";
    }

    @Override
    public boolean prepare() {
        // The parent's result is discarded, so this method returns true even when the parent's
        // preparation returns false.
        super.prepare();
        return true;
    }
}
