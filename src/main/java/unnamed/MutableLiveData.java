/*
 * Makes LiveData's protected setValue public so code outside the class can set new values.
 */
package unnamed;

import androidx.lifecycle.LiveData;

public class MutableLiveData<T> extends LiveData<T> {
    public void setValue(T value) {
        super.setValue(value);
    }
}
