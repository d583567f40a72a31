package unnamed;

import androidx.core.util.Pools;

/**
 * Pool of objects whose access is synchronized.
 *
 * @param <T> The pooled type.
 */
public class SynchronizedPool<T> extends Pools.SimplePool<T>
{
	/**
	 * Both overrides hold this lock around the base call, so acquire and release never run at the
	 * same time.
	 */
	public final Object lock = new Object();

	public SynchronizedPool(int maxPoolSize)
	{
		super(maxPoolSize);
	}

	@Override
	public boolean release(T instance)
	{
		synchronized (this.lock)
		{
			return super.release(instance);
		}
	}

	@Override
	public T acquire()
	{
		synchronized (this.lock)
		{
			return super.acquire();
		}
	}
}
