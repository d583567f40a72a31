package unnamed;

public abstract class MotronicM155Definition extends BaseProtocol {
	
	public MotronicM155Definition(String name) {
		super(name);
	}

	@Override
	public String getName() {
		return "Motronic M155";
	}

	@Override
	public String getFileName() {
		// For example, fileId 3 gives "m155_3.bin".
		return "m155_"+locale+".bin";
	}
}
