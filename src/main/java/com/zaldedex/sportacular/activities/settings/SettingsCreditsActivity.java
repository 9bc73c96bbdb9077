package com.zaldedex.sportacular.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.android.activities.banner.SportacularActivityChromeCast;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeBasic;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.collect.Lists;

import java.util.Collection;

/**
 * The layout, action bar title and credits text are each supplied through overridden hooks of the
 * base activity.
 */
public class SettingsCreditsActivity extends SportacularActivityChromeCast {

    @Override
    public ViewGroup buildContentView() {
        // Inflating with a null parent means the layout's root layout_* attributes have no parent
        // to apply to; the base class receives the root view and places it.
        return (ViewGroup) getLayoutInflater().inflate(R.layout.activity_settings_credits, null);
    }

    @Override
    protected void initActionBar(final SportacularActionBar actionbar) {
        // The title comes from a string resource, so it follows the device locale.
        actionbar.setActionMode(new TitleModeBasic(this).setTitle(getString(R.string.settings_title_credits)));
    }

    @Override
    protected void onCreateSuccess(final Bundle savedInstanceState) {
        // The base setup runs first, so the content view from buildContentView is in place before
        // findViewById looks up the credits view.
        super.onCreateSuccess(savedInstanceState);

        final TextView credits = (TextView) findViewById(R.id.credits);
        credits.setText(formatCredits());
    }

    /**
     * Each entry is followed by two newlines; since toString already ends with one, consecutive
     * entries are separated by two blank lines, and the last entry also gets the trailing
     * newlines.
     */
    private String formatCredits() {
        final StringBuilder mSbCredits = new StringBuilder();

        for (final CreditVO cr : getCredits()) {
            mSbCredits.append(cr);
            mSbCredits.append("\n\n");
        }

        return mSbCredits.toString();
    }

    private Collection<CreditVO> getCredits() {
        return Lists.newArrayList(
                new CreditVO()
                        .setName("Facebook 3.8")
                        .setProjectCodeLink("https://github.com/facebook/facebook-android-sdk")
                        .setCopyright("")
                        .setLicense("Apache 2.0"),
                new CreditVO()
                        .setName("GSON 2.2.4")
                        .setProjectCodeLink("https://code.google.com/p/google-gson/")
                        .setCopyright("")
                        .setLicense("Apache 2.0"),
                new CreditVO()
                        .setName("Roboguice 2")
                        .setProjectCodeLink("https://code.google.com/p/roboguice/")
                        .setCopyright("")
                        .setLicense("Apache 2.0"),
                new CreditVO()
                        .setName("Guava 14.0.1")
                        .setProjectCodeLink("https://code.google.com/p/guava-libraries/")
                        .setCopyright("")
                        .setLicense("Apache 2.0"),
                new CreditVO()
                        .setName("Commons-IO 2.4")
                        .setProjectCodeLink("http://commons.apache.org/")
                        .setCopyright("")
                        .setLicense("Apache 2.0"),
                new CreditVO()
                        .setName("Google Play Services")
                        .setProjectCodeLink("http://developer.android.com/google/play-services/index.html")
                        .setCopyright("")
                        .setLicense("Apache 2.0"),
                new CreditVO()
                        .setName("Android Support v13")
                        .setProjectCodeLink("http://developer.android.com/tools/support-library/index.html")
                        .setCopyright("")
                        .setLicense("Apache 2.0"),
                new CreditVO()
                        .setName("DragSortListView")
                        .setProjectCodeLink("https://dev-one.example/drag-sort-listview")
                        .setCopyright("Copyright 2012 Alex Doe")
                        .setLicense("Apache 2.0"),
                new CreditVO()
                        .setName("Volley")
                        .setProjectCodeLink("https://android.googlesource.com/platform/frameworks/volley/")
                        .setCopyright("")
                        .setLicense("Apache 2.0"),
                new CreditVO()
                        .setName("NineOldAndroids")
                        .setProjectCodeLink("https://dev-two.example/NineOldAndroids/")
                        .setCopyright("Copyright 2012 Sam Roe")
                        .setLicense("Apache 2.0"),
                new CreditVO()
                        .setName("Sticky List Headers")
                        .setProjectCodeLink("https://dev-three.example/StickyListHeaders")
                        .setCopyright("Copyright Kim Poe")
                        .setLicense("Apache 2.0"),
                new CreditVO()
                        .setName("XMLKit")
                        .setProjectCodeLink("https://dev-four.example/XMLKit")
                        .setCopyright("")
                        .setLicense("Apache 2.0"),
                new CreditVO()
                        .setName("Google Breakpad")
                        .setProjectCodeLink("https://chromium.googlesource.com/breakpad/breakpad")
                        .setCopyright("Copyright 2006, Google Inc.")
                        .setLicense("https://chromium.googlesource.com/breakpad/breakpad/+/master/LICENSE"),
                new CreditVO()
                        .setName("ExoPlayer")
                        .setProjectCodeLink("https://github.com/google/ExoPlayer")
                        .setCopyright("")
                        .setLicense("Apache 2.0")
        );
    }

    /**
     * Setters return this so an entry can be built in one chained expression; any field left unset
     * stays null and String.format prints it as null.
     */
    public static class CreditVO {
        private String name;
        private String projectCodeLink;
        private String copyright;
        private String license;

        public CreditVO setName(final String name) {
            this.name = name;
            return this;
        }

        public CreditVO setProjectCodeLink(final String projectCodeLink) {
            this.projectCodeLink = projectCodeLink;
            return this;
        }

        public CreditVO setCopyright(final String copyright) {
            this.copyright = copyright;
            return this;
        }

        public CreditVO setLicense(final String license) {
            this.license = license;
            return this;
        }

        @Override
        public String toString() {
            return String.format("%s\nProject Code: %s%s\nLicense: %s\n", name, projectCodeLink, (StrUtl.isEmpty(copyright) ? "" : ("\n" + copyright)), license);
        }
    }

    /**
     * Intent wrapper that targets this activity, so callers don't have to build the component
     * themselves.
     */
    public static class SettingsCreditsActivityIntent extends SportacularIntent {

        /**
         * Wraps an existing Intent, for example one the activity was started with.
         */
        protected SettingsCreditsActivityIntent(final Intent intent) {
            super(intent);
        }

        public SettingsCreditsActivityIntent() {
            // Passes Sport.UNK because the credits screen doesn't depend on a sport.
            super(SettingsCreditsActivity.class, Sport.UNK);
        }
    }
}
