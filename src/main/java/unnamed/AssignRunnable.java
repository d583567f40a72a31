/*
 * Defers a single field write: when run, it stores the captured value into the target holder's
 * value field.
 */
package unnamed;

public class AssignRunnable implements Runnable {

    public final ValueContainer.ValueHolder target;
    public final Object value;

    public AssignRunnable(ValueContainer.ValueHolder a_target, Object a_value) {

        target = a_target;
        value = a_value;
    }

    @Override
    public void run() {

        target.value = value;
    }
}
