/*
 * Base for body-module definitions. prepare empties the inherited parameter list and always
 * succeeds, so a subclass that calls it first starts from an empty list before appending its own
 * signals.
 */
package unnamed;

/**
 * Base of the body-module definitions: subclasses name the module and add their signals after
 * prepare has cleared the list.
 */
public abstract class BodyModuleDefinition extends BaseProtocol {
    public BodyModuleDefinition(String locale) {
        super(locale);
    }

    @Override
    public boolean prepare() {
        settings.parameters.clear();
        return true;
    }

    /**
     * No trouble-code texts.
     */
    @Override
    public String getFileName() {
        return null;
    }
}
