package unnamed;

/**
 *  Pair of a parameter's index and the parameter itself.
 * */
public class ParamIndexPair
{
	/**
	 * The index is kept next to its parameter; both fields stay writable.
	 */
	public int index;
	public ParameterValue parameter;
	
	public ParamIndexPair(int index, ParameterValue parameter)
	{
		this.index = index;
		this.parameter = parameter;
	}
}
