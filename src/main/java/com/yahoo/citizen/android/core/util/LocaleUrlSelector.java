/*
 * Maps a Locale to five web addresses (terms, privacy, feedback, help and a fantasy page) and
 * answers each public getter from that set. The table is built on the first lookup and cached in a
 * field. Lookup matches language and country exactly, so any locale not in the table, such as
 * en-CA or a bare "en", falls back to the en-US set. The inner class replaces any null address
 * with a fixed US value.
 */
package com.yahoo.citizen.android.core.util;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.kiwi.collect.Maps;

import java.util.Locale;
import java.util.Map;

@AppSingleton
public class LocaleUrlSelector extends BaseObject {
    private static final String FANTASY_WEB_URL_US = "http://wc.fantasysports.inttt.sports.yahoo.com/";
    /**
     * Stays null until the first getter call, when getLocaleUrls() builds and stores the table.
     */
    private Map<Locale, LocaleURLs> localeURLs = null;

    public String getPrivacyUrl(final Locale locale) {
        return getLocaleUrls(locale).getPrivacy();
    }

    public String getTermsAndConditionsUrl(final Locale locale) {
        return getLocaleUrls(locale).getTermsAndConditions();
    }

    public String getHelpUrl(final Locale locale) {
        return getLocaleUrls(locale).getHelp();
    }

    public String getFeedbackUrl(final Locale locale) {
        return getLocaleUrls(locale).getFeedback();
    }

    public String getFantasyWCup(final Locale locale) {
        return getLocaleUrls(locale).getFantasyWCup();
    }

    /**
     * The fallback recurses once, with the default locale. That only ends because the table
     * contains en-US; without that entry the recursive call would miss again and recurse until the
     * stack overflows.
     */
    private LocaleURLs getLocaleUrls(final Locale locale) {
        LocaleURLs urls = getLocaleUrls().get(locale);
        if (urls == null) {
            urls = getLocaleUrls(getDefaultLocale());
        }

        return urls;
    }

    private Map<Locale, LocaleURLs> getLocaleUrls() {
        if (localeURLs == null) {
            localeURLs = Maps.newHashMap();

            // Arguments follow the constructor's order: terms, privacy, feedback, help, then the
            // fantasy page. This differs from the field declaration order, so a reordered argument
            // would silently serve the wrong page.
            localeURLs.put(new Locale("en", "US"),
                new LocaleURLs("https://policies.yahoo.com/us/en/yahoo/terms/utos/index.htm",
                    "https://info.yahoo.com/privacy/us/yahoo/",
                    "https://yahoo.uservoice.com/forums/210692-us-sports-mobile-android",
                    "https://help.yahoo.com/kb/index?locale=en_US&page=product&y=PROD_SPORTS_MOBILE_ANDROID",
                     FANTASY_WEB_URL_US));
            localeURLs.put(new Locale("en", "GB"),
                new LocaleURLs("https://info.yahoo.com/legal/uk/yahoo/utos/en-gb/details.html",
                    "https://info.yahoo.com/privacy/uk/yahoo/",
                    "https://yahoo.uservoice.com/forums/226684-uk-sports-android-app",
                    "https://help.yahoo.com/kb/index?locale=en_GB&page=product&y=PROD_SPORTS_MOBILE_ANDROID",
                     "http://br.wc.fantasysports.inttt.sports.yahoo.com/"));
            localeURLs.put(new Locale("de", "DE"),
                new LocaleURLs("https://info.yahoo.com/legal/eu/yahoo/utos/de-de/",
                    "https://info.yahoo.com/privacy/de/yahoo/details.html",
                    "https://yahoo.uservoice.com/forums/253236",
                    "https://help.yahoo.com/kb/index?locale=de_DE&page=product&y=PROD_SPORTS_MOBILE_ANDROID",
                     "http://de.wc.fantasysports.inttt.sports.yahoo.com/"));
            localeURLs.put(new Locale("es", "ES"),
                new LocaleURLs("https://info.yahoo.com/legal/eu/yahoo/utos/es-es/",
                    "https://info.yahoo.com/privacy/es/yahoo/eu/",
                    "https://yahoo.uservoice.com/forums/253228",
                    "https://help.yahoo.com/kb/index?locale=es_ES&page=product&y=PROD_SPORTS_MOBILE_ANDROID",
                     "http://es.wc.fantasysports.inttt.sports.yahoo.com/"));
            localeURLs.put(new Locale("fr", "FR"),
                new LocaleURLs("https://info.yahoo.com/legal/eu/yahoo/utos/fr-fr/",
                    "https://info.yahoo.com/privacy/fr/yahoo/eu/",
                    "https://yahoo.uservoice.com/forums/253231",
                    "https://help.yahoo.com/kb/index?locale=fr_FR&page=product&y=PROD_SPORTS_MOBILE_ANDROID",
                     "http://fr.wc.fantasysports.inttt.sports.yahoo.com/"));
            localeURLs.put(new Locale("it", "IT"),
                new LocaleURLs("https://info.yahoo.com/legal/eu/yahoo/utos/it-it/",
                    "https://info.yahoo.com/privacy/it/yahoo/eu/",
                    "https://yahoo.uservoice.com/forums/253234",
                    "https://help.yahoo.com/kb/index?locale=it_IT&page=product&y=PROD_SPORTS_MOBILE_ANDROID",
                     "http://it.wc.fantasysports.inttt.sports.yahoo.com/"));
            localeURLs.put(new Locale("pt", "BR"),
                new LocaleURLs("https://info.yahoo.com/legal/br/yahoo/utos/utos-173.html",
                    "https://info.yahoo.com/privacy/br/yahoo/",
                    "https://yahoo.uservoice.com/forums/253238",
                    "https://help.yahoo.com/kb/index?locale=pt_BR&page=product&y=PROD_SPORTS_MOBILE_ANDROID",
                     "http://br.wc.fantasysports.inttt.sports.yahoo.com/"));
            localeURLs.put(new Locale("es", "MX"),
                new LocaleURLs("https://info.yahoo.com/legal/mx/yahoo/",
                    "https://info.yahoo.com/privacy/mx/yahoo/",
                    "https://yahoo.uservoice.com/forums/253240",
                    "https://help.yahoo.com/kb/index?locale=es_MX&page=product&y=PROD_SPORTS_MOBILE_ANDROID",
                     "http://mx.wc.fantasysports.inttt.sports.yahoo.com/"));
        }

        return localeURLs;
    }

    /**
     * Creates the en-US locale on first use and reuses it after that; it must stay equal to a key
     * in the table.
     */
    private Locale getDefaultLocale() {
        if (defaultLocale == null) {
            defaultLocale = new Locale("en", "US");
        }
        return defaultLocale;
    }

    private Locale defaultLocale = null;

    /**
     * Each getter returns its stored address, or a fixed US address when the stored one is null.
     * Every entry in the table passes non-null values, so the fallbacks only matter for entries
     * added with null.
     */
    private class LocaleURLs {
        private final String privacy;
        private final String terms;
        private final String help;
        private final String feedback;
        private final String fantasyWCup;

        public LocaleURLs(final String terms, final String privacy, final String feedback, final String help,
            final String fantasyWCup) {
            this.privacy = privacy;
            this.terms = terms;
            this.help = help;
            this.feedback = feedback;
            this.fantasyWCup = fantasyWCup;
        }

        private String getPrivacy() {
            if (privacy != null) {
                return privacy;
            }
            return "https://info.yahoo.com/privacy/us/yahoo/";
        }

        private String getTermsAndConditions() {
            if (terms != null) {
                return terms;
            }

            return "https://policies.yahoo.com/us/en/yahoo/terms/utos/index.htm";
        }

        private String getHelp() {
            if (help != null) {
                return help;
            }

            return "https://help.yahoo.com/kb/index?locale=en_US&page=product&y=PROD_SPORTS_MOBILE_ANDROID";
        }

        private String getFeedback() {
            if (feedback != null) {
                return feedback;
            }

            return "https://yahoo.uservoice.com/forums/210692-us-sports-mobile-android";
        }

        private String getFantasyWCup() {
            if (fantasyWCup !=null) {
                return fantasyWCup;
            }

            return FANTASY_WEB_URL_US;
        }
    }
}
