/*
 * Reads names and numbers out of one well-known-text (WKT) coordinate system string held in line,
 * parsing it again on every getter call. Name getters use getItemByName, which returns the first
 * quoted text after a keyword and its bracket. Numeric getters pick one comma-separated value with
 * getItem_val_ByName or getUnitDaiVal, or read a PARAMETER with getParmByName. The first UNIT
 * entry is served by the UnitG getters and the last by the UnitDai ones. A missing keyword gives
 * an empty string or 0 rather than an exception.
 */
package com.galridor.model;

public class LocalSetupTxtDTO {
    private final String PARAM_PROJCS = "PROJCS";
    private final String PARAM_GEOGCS = "GEOGCS";
    private final String PARAM_DATUM = "DATUM";
    private final String PARAM_SPHEROID = "SPHEROID";
    private final String PARAM_PRIMEM = "PRIMEM";
    private final String PARAM_UNIT_G = "UNIT";
    private final String PARAM_PROJECTION = "PROJECTION";
    /**
     * Each PARAMETER key includes the bracket and both quotes around the name, so only that exact
     * name matches and getParmByName has to skip just the comma that follows it.
     */
    private final String PARAM_PARAMETER_FALSE_EASTING = "PARAMETER[\"False_Easting\"";
    private final String PARAM_PARAMETER_False_Northing = "PARAMETER[\"False_Northing\"";
    private final String PARAM_PARAMETER_Central_Meridian = "PARAMETER[\"Central_Meridian\"";
    private final String PARAM_PARAMETER_Scale_Factor = "PARAMETER[\"Scale_Factor\"";
    private final String PARAM_PARAMETER_Latitude_Of_Origin = "PARAMETER[\"Latitude_Of_Origin\"";
    private final String PARAM_PARAMETER_Standard_Parallel_1 = "PARAMETER[\"Standard_Parallel_1\"";
    private final String PARAM_PARAMETER_Standard_Parallel_2 = "PARAMETER[\"Standard_Parallel_2\"";
    private String line;

    public LocalSetupTxtDTO(String line) {
        super();
        this.line = line;
    }

    public String getLine() {
        return line;
    }

    public String getProjcsName() {
        return getItemByName(PARAM_PROJCS, line);
    }

    public String getGeogcsName() {
        return getItemByName(PARAM_GEOGCS, line);
    }

    public String getDatumName() {
        return getItemByName(PARAM_DATUM, line);
    }

    public String getSpheroidName() {
        return getItemByName(PARAM_SPHEROID, line);
    }

    public String getPrimemName() {
        return getItemByName(PARAM_PRIMEM, line);
    }

    public String getUnitGName() {
        return getItemByName(PARAM_UNIT_G, line);
    }

    public String getUnitDaiName() {
        return getUnitDaiName(line);
    }

    public String getProjectionName() {
        return getItemByName(PARAM_PROJECTION, line);
    }

    // SPHEROID: "WGS_1984",6378137,298.2572235630
    public double getSpheroid_val1() {
        // A missing SPHEROID yields an empty string, which Double.parseDouble rejects, so the
        // catch leaves result at 0; the other numeric getters below behave the same way.
        double result = 0;
        try {
            String value = getItem_val_ByName(PARAM_SPHEROID, line, 1);
            result = Double.parseDouble(value);
        } catch (Exception e) {
        }
        return result;
    }

    public double getSpheroid_val2() {
        double result = 0;
        try {
            String value = getItem_val_ByName(PARAM_SPHEROID, line, 2);
            result = Double.parseDouble(value);
        } catch (Exception e) {
        }
        return result;
    }

    public double getPrimem_val1() {
        double result = 0;
        try {
            String value = getItem_val_ByName(PARAM_PRIMEM, line, 1);
            result = Double.parseDouble(value);
        } catch (Exception e) {
        }
        return result;
    }

    public double getUnitG_val1() {
        double result = 0;
        try {
            String value = getItem_val_ByName(PARAM_UNIT_G, line, 1);
            result = Double.parseDouble(value);
        } catch (Exception e) {
        }
        return result;
    }

    public double getUnitDai_val1() {
        double result = 0;
        try {
            String value = getUnitDaiVal(line);
            result = Double.parseDouble(value);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * @param name
     * @return string between two quotations
     */
    private String getItemByName(String name, String str) {
        String result = "";
        // Only the first match counts, and the quote must follow the bracket directly. For
        // PROJECTION["Transverse_Mercator"], start moves past the keyword plus [ and ", and the
        // text up to the next quote, Transverse_Mercator, is returned.
        int start = str.indexOf(name + "[" + "\"");
        if (start >= 0) {
            start += name.length() + 2;
            int end = str.indexOf("\"", start);
            result = str.substring(start, end);
        }
        return result;
    }

    private double getParmByName(String name, String _line) {
        int start = _line.indexOf(name);
        if (start >= 0) {
            // name already ends in the closing quote, so adding 1 skips the comma:
            // PARAMETER["False_Easting",500000.0] gives the text 500000.0 before the next ] and
            // returns 500000.0; an absent key or unparseable text returns 0.
            start += name.length() + 1;
            int end = _line.indexOf("]", start);
            String value = _line.substring(start, end);
            try {
                return Double.parseDouble(value);
            } catch (Exception e) {
            }
        }
        return 0;
    }

    private String getUnitDaiName(String _line) {
        String result = "";
        int f = _line.indexOf("UNIT[");
        int l = _line.lastIndexOf("UNIT[");
        // Needs UNIT[ at least twice; with a single occurrence f equals l and an empty string is
        // returned.
        if (f == -1 || l == -1 || l <= f) {
            return result;
        }

        String ttdaiName = "UNIT";
        int start = l + ttdaiName.length() + 2;
        int end = _line.indexOf("\"", start);
        result = _line.substring(start, end);
        return result;
    }

    /**
     * Counts values from 1 after the comma that follows the quoted name: for
     * SPHEROID["WGS_1984",6378137,298.2572235630], end + 2 skips the closing quote and the comma,
     * the slice up to ] is 6378137,298.2572235630, index 1 gives 6378137 and index 2 gives
     * 298.2572235630.
     */
    public String getItem_val_ByName(String name, String str, int index) {
        String result = "";
        int start = str.indexOf(name + "[" + "\"");
        if (start >= 0) {
            start += name.length() + 2;
            int end = str.indexOf("\"", start);
            int end2 = str.indexOf("]", end);
            result = str.substring(end + 2, end2);
            String[] temps = result.split(",");
            if (temps.length >= index) {
                result = temps[index - 1];
                return result;
            }
        }
        return result;
    }

    public String getUnitDaiVal(String _line) {
        String result = "";
        // Uses the same slicing as getItem_val_ByName, but anchored at the last UNIT[ and taking
        // the first value, under the same two-occurrence rule as getUnitDaiName.
        int f = _line.indexOf("UNIT[");
        int l = _line.lastIndexOf("UNIT[");
        if (f == -1 || l == -1 || l <= f) {
            return result;
        }

        String ttdaiName = "UNIT";
        int start = l + ttdaiName.length() + 2;
        int end = _line.indexOf("\"", start);
        int end2 = _line.indexOf("]", end);
        result = _line.substring(end + 2, end2);
        String[] temps = result.split(",");
        if (temps.length >= 1) {
            result = temps[0];
            return result;
        }
        return result;
    }

    /**
     * All seven PARAMETER getters delegate to getParmByName, so each returns 0 for a parameter the
     * line lacks.
     */
    public double getpFalse_Easting() {
        return getParmByName(PARAM_PARAMETER_FALSE_EASTING, line);
    }

    public double getpFalse_Northing() {
        return getParmByName(PARAM_PARAMETER_False_Northing, line);
    }

    public double getpCentral_Meridian() {
        return getParmByName(PARAM_PARAMETER_Central_Meridian, line);
    }

    public double getpStandard_Parallel_1() {
        return getParmByName(PARAM_PARAMETER_Standard_Parallel_1, line);
    }

    public double getpStandard_Parallel_2() {
        return getParmByName(PARAM_PARAMETER_Standard_Parallel_2, line);
    }

    public double getpLatitude_Of_Origin() {
        return getParmByName(PARAM_PARAMETER_Latitude_Of_Origin, line);
    }

    public double getpScale_factor() {
        return getParmByName(PARAM_PARAMETER_Scale_Factor, line);
    }
}
