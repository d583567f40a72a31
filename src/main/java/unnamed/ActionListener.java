/*
 * Callback that CommandsAdapter calls on a row click, with that row's Command and list position.
 */
package unnamed;

/**
 * Told when a row of the Test Commands list is tapped.
 */
public interface ActionListener {
    void onCommand(Command command, int position);
}
