// Stand-in for the BananaCar app's API server (the real one cannot be had): reference data it
// serves, i.e. the country list and the car brands with their models. No accounts, no rides.
package carpool.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RefData {
    private RefData() {}

    static final String[][] COUNTRIES = {
        {"lt", "Lithuania"}, {"lv", "Latvia"}, {"ee", "Estonia"}, {"pl", "Poland"}, {"ru", "Russia"},
        {"ua", "Ukraine"}, {"by", "Belarus"}, {"md", "Moldova"}, {"ge", "Georgia"}, {"fi", "Finland"},
        {"se", "Sweden"}, {"no", "Norway"}, {"dk", "Denmark"}, {"de", "Germany"}, {"nl", "Netherlands"},
        {"be", "Belgium"}, {"fr", "France"}, {"es", "Spain"}, {"it", "Italy"}, {"at", "Austria"},
        {"ch", "Switzerland"}, {"cz", "Czech Republic"}, {"sk", "Slovakia"}, {"hu", "Hungary"},
        {"ro", "Romania"}, {"bg", "Bulgaria"}, {"gb", "United Kingdom"}, {"ie", "Ireland"},
        {"us", "United States"},
    };

    private static final String BRANDS =
        "Audi:A1,A3,A4,A6,A8,Q3,Q5,Q7|BMW:1 Series,3 Series,5 Series,7 Series,X1,X3,X5|"
        + "Citroen:C1,C3,C4,C5,Berlingo|Dacia:Duster,Logan,Sandero|Fiat:500,Doblo,Panda,Punto,Tipo|"
        + "Ford:Fiesta,Focus,Galaxy,Kuga,Mondeo,S-Max,Transit|Honda:Accord,Civic,CR-V,Jazz|"
        + "Hyundai:i20,i30,i40,Santa Fe,Tucson|Kia:Ceed,Picanto,Rio,Sorento,Sportage|"
        + "Lada:Granta,Kalina,Niva,Priora,Vesta|Mazda:2,3,6,CX-3,CX-5|"
        + "Mercedes-Benz:A-Class,C-Class,E-Class,S-Class,GLC,Sprinter,Vito|Mitsubishi:ASX,Lancer,Outlander,Pajero|"
        + "Nissan:Juke,Leaf,Micra,Note,Qashqai,X-Trail|Opel:Astra,Corsa,Insignia,Meriva,Vectra,Zafira|"
        + "Peugeot:206,207,208,308,3008,407,508,Partner|Renault:Clio,Kangoo,Laguna,Megane,Scenic,Trafic|"
        + "Seat:Ibiza,Leon,Toledo,Alhambra|Skoda:Fabia,Octavia,Rapid,Superb,Kodiaq,Yeti|"
        + "Subaru:Forester,Impreza,Legacy,Outback|Suzuki:Swift,SX4,Vitara,Jimny|Tesla:Model 3,Model S,Model X,Model Y|"
        + "Toyota:Auris,Avensis,Corolla,Land Cruiser,Prius,RAV4,Yaris|Volkswagen:Caddy,Golf,Jetta,Passat,Polo,Sharan,Tiguan,Touran,Transporter|"
        + "Volvo:S40,S60,S80,V40,V60,V70,XC60,XC90";

    /** brand id -> name; model id -> {brand id, model name}. Model ids are unique over all brands. */
    static final Map<Integer, String> BRAND = new LinkedHashMap<>();
    static final Map<Integer, Object[]> MODEL = new LinkedHashMap<>();
    static final Map<Integer, List<Integer>> MODELS_OF = new LinkedHashMap<>();

    static {
        int brandId = 0, modelId = 0;
        for (String b : BRANDS.split("\\|")) {
            String[] parts = b.split(":");
            BRAND.put(++brandId, parts[0]);
            List<Integer> ids = new ArrayList<>();
            for (String m : parts[1].split(",")) {
                MODEL.put(++modelId, new Object[] {brandId, m});
                ids.add(modelId);
            }
            MODELS_OF.put(brandId, ids);
        }
    }

    static boolean isCountry(String code) {
        for (String[] c : COUNTRIES) if (c[0].equals(code)) return true;
        return false;
    }

    /** Car colour keys the app knows (models/Car.colors). */
    static final List<String> COLORS = List.of("000000", "0000FF", "008040", "00FF00", "336699",
        "808080", "8F13B9", "996633", "9B0004", "B7FDB5", "BBBBFD", "C0C0C0", "DDC2FE", "FF0000",
        "FF04FF", "FFAD5B", "FFFF80", "FFFFFF", "A0A0A0", "988800", "F5F1DE", "687894");

    static final List<String> FUEL_TYPES = List.of("", "gasoline", "diesel", "gas", "other");
}
