/*
 * Holds one immutable row of the vehicle table, with every field set once in the constructor. The
 * nested enums matter only through their ordinals. Reordering their constants changes which table
 * and which definition an entry leads to.
 */
package unnamed;

/**
 * One row of the vehicle database: a model year, the ECU family the user picks, and what
 * ProtocolSelector.defineEcu() needs to build the ECU's definition.
 */
public class VehicleEntry {
    /**
     * The diagnostic line of the ECU. defineEcu() picks a table of ECU types by its ordinal.
     */
    public enum Link {
        /**
         * Engine has ordinal 0 and Engine_2 ordinal 5. Inserting a constant anywhere but the end
         * shifts the tables picked for all later links.
         */
        Engine, Transmission, Chassis, Body, Airbag, Engine_2, Steering, Comfort
    }

    /**
     * The ECU. defineEcu() picks the definition by its ordinal within the link's table; EcuN stands
     * for an ECU with no definition in this edition, which gets the table's default.
     */
    public enum EcuType {
        /**
         * EDC15M is ordinal 0, BCM_ATWS 48, Airbag_SAB8 57 and EPS 69. Each EcuN name matches its
         * own ordinal, so Ecu14 is 14.
         */
        EDC15M, EDC15M_Module, EDC15M_Variant, EDC15M_Immobiliser, DEC30, Motronic_M283, EDC15M_H, EDC15M_I,
        Motronic_M311, Motronic_M155_A, Motronic_M155_B, Simtec_565, PSG16, HDRC, Ecu14, Ecu15,
        Ecu16, Ecu17, Ecu18, Ecu19, Ecu20, Ecu21, Ecu22, Ecu23,
        Ecu24, Ecu25, Ecu26, Ecu27, Ecu28, Ecu29, Ecu30, Ecu31,
        Ecu32, Ecu33, Ecu34, Ecu35, Ecu36, Ecu37, Ecu38, Ecu39,
        Ecu40, Ecu41, Ecu42, Ecu43, Ecu44, Ecu45, Ecu46, Ecu47,
        BCM_ATWS, Ecu49, Ecu50, Ecu51, Ecu52, Ecu53, Ecu54, Ecu55,
        Ecu56, Airbag_SAB8, Airbag_Agila, Ecu59, Ecu60, Ecu61, Ecu62, Ecu63,
        Ecu64, Ecu65, Ecu66, Ecu67, Ecu68, EPS
    }

    public final int year;
    public final CarModel model;
    public final String family;
    public final String label;
    public final Edition edition;
    public final Link connectionType;
    public final EcuType ecuType;

    public VehicleEntry(int year, CarModel model, String family, String label, Edition edition,
                        Link connectionType, EcuType ecuType) {
        this.year = year;
        this.model = model;
        this.family = family;
        this.label = label;
        this.edition = edition;
        this.connectionType = connectionType;
        this.ecuType = ecuType;
    }
}
