package unnamed;

/**
 * Base of the body-module definitions: subclasses name the module and add their signals after
 * populateSignals has cleared the list.
 */
public abstract class BaseTest extends BaseProtocol {
    public BaseTest(String locale) {
        super(locale);
    }

    @Override
    public boolean prepare() {
        return populateSignals();
    }

    public boolean populateSignals() {
        settings.parameters.clear();
        return true;
    }

    @Override
    public String getName() {
        return getDisplayName();
    }

    public abstract String getDisplayName();

    /**
     * No trouble-code texts.
     */
    @Override
    public String getFileName() {
        return null;
    }
}
