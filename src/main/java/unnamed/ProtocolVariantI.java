/*
 * Edc15M-based definition whose prepare() runs the parent's preparation but reports success
 * whatever the parent returns.
 */
package unnamed;

public class ProtocolVariantI extends Edc15MEcuDefinition {
    public ProtocolVariantI(String locale) {
        super(locale);
    }

    @Override
    public boolean prepare() {
        super.prepare();
        return true;
    }
}
