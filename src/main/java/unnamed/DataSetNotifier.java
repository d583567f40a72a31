/*
 * DataSetObservable subclass with no added members, so all behaviour is inherited.
 */
package unnamed;

import android.database.DataSetObservable;

public class DataSetNotifier extends DataSetObservable {
}
