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
    public List<Command2> startItems = new ArrayList<>();
    public List<Command2> stopItems = new ArrayList<>();
    public Command2 startItem;
    public Command2 stopItem;
    public Command2 currentItem;
    public ArrayList<Command2> runningItems;
    public ArrayList<Command2> pendingStopItems;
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
    public Command2 nextItem() {
        Command2 item;
        switch (state) {
            case 0:
                item = runningItems.remove(0);
                if (runningItems.isEmpty()) {
                    if (mode.equals("AUTO")) {
                        pendingStopItems = new ArrayList<>();
                        pendingStopItems.add(stopItem);
                        pendingStopItems.addAll(stopItems);
                        state = 2;
                    } else {
                        state = 1;
                    }
                }
                break;
            case 1:
                item = startItem;
                count++;
                break;
            case 2:
                item = pendingStopItems.remove(0);
                stopCount++;
                if (pendingStopItems.isEmpty()) {
                    state = 4;
                }
                break;
            default:
                return currentItem;
        }
        currentItem = item;
        item.execute();
        return item;
    }
}
