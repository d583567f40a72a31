package unnamed;

public abstract class MotronicM155Definition extends BaseProtocol {
	
	public MotronicM155Definition(String locale) {
		super(locale);
	}

	@Override
	public String getName() {
		return "Motronic M155";
	}

	@Override
	public String getFileName() {
		// For example, the locale "en" gives "m155_en.bin".
		return "m155_"+locale+".bin";
	}
}
