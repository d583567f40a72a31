/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package unnamed;

public class DecodeException extends Exception
{
	private static final long serialVersionUID = 1L;

	public DecodeException(String message)
	{
		super(message);
	}
}
