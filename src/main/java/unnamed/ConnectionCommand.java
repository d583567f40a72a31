package unnamed;

public class ConnectionCommand extends Edc15MEcuDefinition {
    public ConnectionCommand(String name)
    {
        super(name);

    }
    @Override
    public boolean prepare()
    {
        // The parent's result is ignored, and this always reports true.
        super.prepare();
        return true;
    }
}
