/*
 * Steps an actuator test through its phases. Each nextItem call picks one ObdCommand by state,
 * executes it and keeps it as currentItem. runningItems and mode must be set before the first
 * call. In state 0 each call takes one start item, and the last one decides whether the test
 * repeats or moves to stopping.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One actuator test of the Test Commands tab. It sends its start items, then, for ONOFF, repeats
 * its start item until it is stopped; AUTO goes straight on to the stop items. state: 0 start
 * items, 1 repeating, 2 stop items, 4 done.
 */
public class Command {
    public String name;
    public String mode;
    public List<String> confirmMessages = new ArrayList<>();
    public List<String> completionMessages = new ArrayList<>();
    public List<ObdCommand> startItems = new ArrayList<>();
    public List<ObdCommand> stopItems = new ArrayList<>();
    public ObdCommand startItem;
    public ObdCommand stopItem;
    public ObdCommand currentItem;
    public ArrayList<ObdCommand> runningItems;
    public ArrayList<ObdCommand> pendingStopItems;
    public int state;
    /**
     * Repeats of the start item, and stop items sent.
     */
    public int count;
    public int stopCount;

    /**
     * Sends the next item of the current state and returns it; when done, sends nothing and
     * returns the last item.
     */
    public ObdCommand nextItem() {
        ObdCommand item;
        switch (state) {
            case 0:
                // runningItems must be non-null and non-empty here, or remove(0) throws.
                item = runningItems.remove(0);
                if (runningItems.isEmpty()) {
                    if (mode.equals("AUTO")) {
                        // The stop queue is built only now: stopItem first, then stopItems in
                        // order. For example, with two stop items, three more calls reach state 4.
                        pendingStopItems = new ArrayList<>();
                        pendingStopItems.add(stopItem);
                        pendingStopItems.addAll(stopItems);
                        state = 2;
                    } else {
                        // Any mode other than AUTO stays in state 1. Nothing in this class leaves
                        // state 1, so the caller must change state to stop.
                        state = 1;
                    }
                }
                break;
            case 1:
                // The same startItem object is executed again on every call in this state.
                item = startItem;
                count++;
                break;
            case 2:
                // pendingStopItems is built only on the AUTO path; for other modes it must be set
                // before state 2 is entered.
                item = pendingStopItems.remove(0);
                stopCount++;
                if (pendingStopItems.isEmpty()) {
                    state = 4;
                }
                break;
            default:
                // State 3, state 4 and any other value return the last item without executing it
                // again.
                return currentItem;
        }
        currentItem = item;
        // Executes before returning, so the caller always receives an item that has already been
        // sent.
        item.execute();
        return item;
    }
}
