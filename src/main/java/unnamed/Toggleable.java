/*
 * Base for an on/off flag whose subclasses define onChanged; listeners sit in a copy-on-write
 * list.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Toggleable
{
	public abstract void onChanged();
	
	public boolean enabled;
	public Toggleable(boolean enabled)
	{
		this.enabled = enabled;
	}
	
	public CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
}
