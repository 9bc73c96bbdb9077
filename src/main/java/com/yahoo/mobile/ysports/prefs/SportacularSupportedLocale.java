/*
 * Lists the app's selectable languages, each pairing a locale string with a label resource.
 * Declaration order serves as the index: toLabelArray puts label i at index i, and fromIndex(i)
 * returns the matching constant. Reordering or inserting constants therefore shifts which language
 * an index means.
 */
package com.yahoo.mobile.ysports.prefs;

import com.zaldedex.sportacular.R;

public enum SportacularSupportedLocale {

    EN_US("en_US", R.string.en_US),
    EN_GB("en_GB", R.string.en_GB),
    DE_DE("de_DE", R.string.de_DE),
    IT_IT("it_IT", R.string.it_IT),
    FR_FR("fr_FR", R.string.fr_FR),
    ES_ES("es_ES", R.string.es_ES),
    ES_MX("es_MX", R.string.es_MX),
    PT_BR("pt_BR", R.string.pt_BR),
    DEFAULT("system_default", R.string.default_language),;

    private String localeString;
    private int labelRes;

    public static int[] toLabelArray() {
        SportacularSupportedLocale[] values = values();
        int[] output = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            output[i] = values[i].getLabelRes();
        }

        return output;
    }

    public static SportacularSupportedLocale fromIndex(int index) {
        // An index outside 0..8 throws ArrayIndexOutOfBoundsException. For example, fromIndex(2)
        // is DE_DE.
        return values()[index];
    }

    SportacularSupportedLocale(String localeString, int labelRes) {
        this.localeString = localeString;
        this.labelRes = labelRes;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public String getLocaleString() {
        return localeString;
    }
}
