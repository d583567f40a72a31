/*
 * Keeps the parent EDC15M parameter list unchanged; only the result of prepare is forced to
 * success.
 */
package unnamed;

public class Edc15mVariantDefinition extends Edc15MEcuDefinition {
    public Edc15mVariantDefinition(String locale)
    {
        super(locale);

    }
    @Override
    public boolean prepare()
    {
        // The parent's result is ignored, and this always reports true.
        super.prepare();
        return true;
    }
}
