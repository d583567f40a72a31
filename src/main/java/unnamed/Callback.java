/*
 * Receiver of one value of type S, handed over through accept.
 */
package unnamed;

public abstract class Callback<S> {

    public abstract void accept(S s);
}
