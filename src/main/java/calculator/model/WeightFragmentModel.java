package calculator.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Weight units, in the order the unit pickers list them, with the grams in one unit.
 */
public class WeightFragmentModel {

    public Map<String, Double> getBili() {
        Map<String, Double> bili = new LinkedHashMap<>();
        bili.put("t", 1000000.0);
        bili.put("kg", 1000.0);
        bili.put("g", 1.0);
        bili.put("mg", 0.001);
        bili.put("lb", 453.59237);
        bili.put("oz", 28.349523125);
        return bili;
    }
}
