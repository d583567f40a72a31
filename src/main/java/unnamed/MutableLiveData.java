package unnamed;

import androidx.lifecycle.LiveData;

public class MutableLiveData<T> extends LiveData<T> {
    public void setValue(T value) {
        LiveData.a("setValue");
        // The counter is bumped on every call, even when the value is unchanged.
        this.f++;
        this.d = value;
        c(null);
    }
}
