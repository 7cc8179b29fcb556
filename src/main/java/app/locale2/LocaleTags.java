/*
 * Turns a device Locale into a language tag for supported languages, using a static table of
 * languages and, for three of them, the countries they may be paired with. toLocaleTag returns
 * "nb-NO" for Norwegian and the bare language when no countries are listed. It joins language and
 * country when the country is listed, otherwise uses the first listed country. Any unsupported
 * language gets "default".
 */
package app.locale2;

import activityresult.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public final class LocaleTags {
    /**
     * Maps each language code to its allowed country codes. Order matters because the first entry
     * is the fallback country, and only ca, pt and zh get non-empty lists.
     */
    public static final HashMap countriesByLanguage = new HashMap<>();
    /**
     * Languages that always map to one fixed tag whatever the country; "nb" appears only here, and
     * isSupported still accepts it.
     */
    public static final HashSet languagesWithoutCountry;

    static {
        countriesByLanguage.put("en", countriesFor("en"));
        countriesByLanguage.put("ar", countriesFor("ar"));
        countriesByLanguage.put("cs", countriesFor("cs"));
        countriesByLanguage.put("da", countriesFor("da"));
        countriesByLanguage.put("de", countriesFor("de"));
        countriesByLanguage.put("es", countriesFor("es"));
        countriesByLanguage.put("fr", countriesFor("fr"));
        countriesByLanguage.put("it", countriesFor("it"));
        countriesByLanguage.put("ja", countriesFor("ja"));
        countriesByLanguage.put("ko", countriesFor("ko"));
        countriesByLanguage.put("nl", countriesFor("nl"));
        countriesByLanguage.put("no", countriesFor("no"));
        countriesByLanguage.put("pl", countriesFor("pl"));
        countriesByLanguage.put("pt", countriesFor("pt"));
        countriesByLanguage.put("ru", countriesFor("ru"));
        countriesByLanguage.put("sk", countriesFor("sk"));
        countriesByLanguage.put("sv", countriesFor("sv"));
        countriesByLanguage.put("tr", countriesFor("tr"));
        countriesByLanguage.put("zh", countriesFor("zh"));
        countriesByLanguage.put("fi", countriesFor("fi"));
        countriesByLanguage.put("az", countriesFor("az"));
        countriesByLanguage.put("hu", countriesFor("hu"));
        countriesByLanguage.put("ca", countriesFor("ca"));
        languagesWithoutCountry = new HashSet<>();
        languagesWithoutCountry.add("no");
        languagesWithoutCountry.add("nb");
    }

    public static final String toLocaleTag(Locale locale) {
        String getLanguage = locale.getLanguage();
        String getCountry = locale.getCountry();
        // Example: de_AT is supported, has an empty country list and yields "de"; fr_CA likewise
        // yields "fr".
        if (isSupported(getLanguage)) {
            // Both "no" and "nb" return "nb-NO" for any country.
            if (isSupported(getLanguage) && languagesWithoutCountry.contains(getLanguage)) {
                if (getLanguage.equals("no") || getLanguage.equals("nb")) {
                    return "nb-NO";
                }
            } else {
                if (isSupported(getLanguage)) {
                    List countries = (List) countriesByLanguage.get(getLanguage);
                    if (countries == null || countries.isEmpty()) {
                        return getLanguage;
                    }
                }
                if (isSupported(getLanguage)) {
                    List countries = (List) countriesByLanguage.get(getLanguage);
                    // Example: pt with BR is listed, so language, "-" and country are joined to
                    // give pt-BR.
                    if (countries != null && countries.contains(getCountry)) {
                        return CommonUtils.concatThreeStrings(getLanguage, "-", getCountry);
                    }
                }
                if (isSupported(getLanguage)) {
                    List countries = (List) countriesByLanguage.get(getLanguage);
                    if (countries != null && countries.contains(getCountry)) {
                        return "default";
                    }
                    // Fall back to the first known country of the language
                    StringBuilder builder = CommonUtils.concatToBuilder(getLanguage, "-");
                    // Unlisted countries fall through to here: pt_AO becomes pt-PT and zh_HK
                    // becomes zh-CN. Only languages with a non-empty list get this far, so the
                    // empty-string branch does not apply to them.
                    List fallback = countriesFor(getLanguage);
                    return builder.append(fallback.size() > 0 ? (String) fallback.get(0) : "").toString();
                }
            }
        }
        // Reached for any language absent from both tables, for example "el".
        return "default";
    }

    /**
     * Returns a new mutable list for ca, pt and zh with the fallback country first, and otherwise
     * the shared immutable empty list, which callers must not add to. A null argument throws
     * NullPointerException in the switch.
     */
    public static final List countriesFor(String str) {
        ArrayList list = new ArrayList<>();
        switch (str) {
            case "ca":
                list.add("ES");
                return list;
            case "pt":
                list.add("PT");
                list.add("BR");
                return list;
            case "zh":
                list.add("CN");
                list.add("TW");
                return list;
            default:
                return Collections.EMPTY_LIST;
        }
    }

    /**
     * True for any key of the country table or member of the country-less set, including languages
     * whose country list is empty.
     */
    public static final boolean isSupported(String str) {
        return countriesByLanguage.containsKey(str) || languagesWithoutCountry.contains(str);
    }
}
