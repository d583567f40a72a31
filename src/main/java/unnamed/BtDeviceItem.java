/*
 * Plain data for one device-list row; selected marks the adapter currently chosen.
 */
package unnamed;

/**
 * One row of the device list. A null name marks a message row, whose text is in address.
 */
public class BtDeviceItem {
    public String name;
    public String address;
    public boolean selected;

    public BtDeviceItem(String name, String address, boolean selected) {
        this.name = name;
        this.address = address;
        this.selected = selected;
    }
}
