/*
 * Holds display names of the ConnectionType values in declaration order; with one value, names
 * holds just "Bluetooth".
 */
package unnamed;

import java.util.ArrayList;

// possible connection types
public class ConnectionTypes {
	public static ConnectionTypes instance;


	public enum ConnectionType {
		Bluetooth,
	}

	public ArrayList<String> names;

	public ConnectionTypes() {
		names = new ArrayList<>();
		for ( ConnectionTypes.ConnectionType n : ConnectionTypes.ConnectionType.values() ) {
			names.add(n.toString());
		}
	}
}
