/*
 * Builds the fixed list of known vehicles in the constructor, sorted by year. The add helper only
 * passes its arguments to VehicleEntry. Each entry joins a display label and the family the user
 * picks with an edition, a diagnostic link and an ECU type, which the definition lookup reads. The
 * static instance is only a holder; the constructor does not set it.
 */
package unnamed;

import java.util.ArrayList;

import unnamed.VehicleEntry.EcuType;
import unnamed.VehicleEntry.Link;

/**
 * The vehicles the app knows, each with the ECU family the user picks on the start screen.
 */
public class VehicleDatabase {
    public static VehicleDatabase instance;

    public final ArrayList<VehicleEntry> entries = new ArrayList<>();

    public VehicleDatabase() {
        // The arguments are year, model, family, label, edition, link and ECU type, in
        // VehicleEntry's order.
        add(1996, CarModel.Omega_B, "Engine", "Omega-B 2.5 V6", Edition.Engine, Link.Engine, EcuType.Motronic_M283);
        add(1997, CarModel.Astra_F, "Engine", "Astra-F 1.6", Edition.Engine, Link.Engine, EcuType.Motronic_M155_A);
        add(1997, CarModel.Corsa_B, "Engine", "Corsa-B 1.4", Edition.Engine, Link.Engine, EcuType.Motronic_M155_B);
        add(1998, CarModel.Vectra_B, "Engine", "Vectra-B 2.0 DTI", Edition.Engine, Link.Engine, EcuType.HDRC);
        // The same car and year appear again under another family. This one uses link Engine_2
        // with PSG16, so the family the user picks decides which ECU is used.
        add(1998, CarModel.Vectra_B, "Injection pump", "Vectra-B 2.0 DTI", Edition.Engine, Link.Engine_2, EcuType.PSG16);
        add(1999, CarModel.Astra_G, "Engine", "Astra-G 1.8", Edition.Engine, Link.Engine, EcuType.Simtec_565);
        add(1999, CarModel.Astra_G, "Airbag", "Astra-G", Edition.Airbag, Link.Airbag, EcuType.Airbag_SAB8);
        // The EDC15M rows share the Engine link and differ only in EcuType. The type's ordinal
        // selects a different definition from the same table each time.
        add(2000, CarModel.Omega_B, "Engine", "Omega-B 2.2 DTI", Edition.Engine, Link.Engine, EcuType.EDC15M_Immobiliser);
        add(2000, CarModel.Corsa_C, "Engine", "Corsa-C 1.2", Edition.Engine, Link.Engine, EcuType.Motronic_M311);
        add(2001, CarModel.Astra_G, "Engine", "Astra-G 2.0 DTI", Edition.Engine, Link.Engine, EcuType.EDC15M_H);
        add(2001, CarModel.Agila, "Airbag", "Agila", Edition.Airbag, Link.Airbag, EcuType.Airbag_Agila);
        add(2001, CarModel.Frontera_B, "Engine", "Frontera-B 2.2 DTI", Edition.Engine, Link.Engine, EcuType.EDC15M_Variant);
        add(2002, CarModel.Zafira, "Engine", "Zafira 2.2 DTI", Edition.Engine, Link.Engine, EcuType.EDC15M_I);
        add(2003, CarModel.Vectra_C, "Engine", "Vectra-C 2.2 DTI", Edition.Engine, Link.Engine, EcuType.EDC15M_Module);
        add(2003, CarModel.Corsa_C, "Engine", "Corsa-C 1.7 DTI", Edition.Engine, Link.Engine, EcuType.DEC30);
        add(2003, CarModel.Astra_G, "Engine", "Astra-G 2.2 DTI", Edition.Engine, Link.Engine, EcuType.EDC15M);
        add(2004, CarModel.Astra_H, "Power steering", "Astra-H", Edition.Steering, Link.Steering, EcuType.EPS);
        add(2004, CarModel.Astra_H, "Body", "Astra-H", Edition.Body, Link.Body, EcuType.BCM_ATWS);
    }

    private void add(int year, CarModel model, String family, String label, Edition edition,
                     Link connectionType, EcuType ecuType) {
        entries.add(new VehicleEntry(year, model, family, label, edition, connectionType, ecuType));
    }
}
