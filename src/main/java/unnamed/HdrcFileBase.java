/*
 * Base procedure named "HDRC" whose data file follows its locale: "en" gives "HDRC_en.bin".
 */
package unnamed;

public  abstract class HdrcFileBase extends BaseProtocol {
    @Override
    public String getFileName() {return "HDRC_" +locale+ ".bin";}

    public HdrcFileBase(String locale) {
        super(locale);
    }

    @Override
    public String getName() { return "HDRC"; }
}
