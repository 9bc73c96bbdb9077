/*
 * Extends the basic player record with biography, draft and career fields, and turns size data
 * into locale-dependent display strings. Weight and height can come from two sources: the object's
 * own fields, in pounds and inches, or the nested bio, in kilograms and centimeters. Four private
 * getters each prefer the own field, fall back to the bio, and convert units as needed. The two
 * public ByLocale methods choose US customary or metric output from those getters. The birth date
 * likewise prefers the bio's value over the own field.
 */
package com.yahoo.citizen.vdata.data;

import android.content.res.Resources;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.util.UnitConversionUtils;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.SLog;

import java.math.BigDecimal;
import java.util.Locale;

public class PlayerDetailMVO extends PlayerMVO {

    // Life
    private PlayerBioMVO bio;
    /**
     * Fallback only: getDateOfBirth returns the bio's birth date whenever one is present.
     */
    private JsonDateDayOnlyMVO dateOfBirth;
    private String city;
    private String state;
    private String country;
    private String school;
    /**
     * Own weight and height are in pounds and inches, the reverse of the bio's units, as the
     * conversions below show; either may be null.
     */
    private Float weight;
    private Float height;

    private String handiness;

    // General
    private Integer number;

    // Pro
    private Integer experienceYears;
    private BigDecimal salary;
    private String teamRecord;

    // Draft
    private Long draftTeamCsnid;
    private String draftTeamAbbrev;
    private String draftYear;
    private Integer draftOverall;
    private Integer draftPick;
    private Integer draftRound;
    private String draftSchool;

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getSchool() {
        return school;
    }

    /**
     * Pounds are used only when the locale equals Locale.US exactly, so en_CA or en_GB get
     * kilograms. A US locale with no pound value also falls through to kilograms, and the method
     * returns null when neither source has a weight.
     */
    public String getWeightByLocale(Locale locale, Resources res) {
        if (locale.equals(Locale.US) && null != getNonMetricWeight()) {
            // intValue truncates rather than rounds, so 185.9 pounds reads as 185.
            return res.getString(R.string.weight_lbs, getNonMetricWeight().intValue());
        } else if (null != getMetricWeight()) {
            return res.getString(R.string.weight_kg, getMetricWeight().intValue());
        } else {
            return null;
        }
    }

    public String getHeightByLocale(Locale locale, Resources res) {
        // Follows the same locale rule as weight; for any non-US locale the centimeter value is
        // truncated to a whole number.
        if (locale.equals(Locale.US) && null != getNonMetricHeight()) {
            // We need to use the Formatter.getHeightString function to correctly
            // format the height in feet+inches instead of fractional feet.
            return Formatter.getHeightString(getNonMetricHeight());
        } else if (null != getMetricHeight()) {
            return res.getString(R.string.height_cm, getMetricHeight().intValue());
        } else {
            return null;
        }
    }

    /**
     * The own field wins even when the bio also has a weight, so the two sources are never mixed.
     * Any exception from the conversion is logged and yields null, which the public caller treats
     * like missing data.
     */
    private Float getNonMetricWeight() {
        try {
            if (weight != null) {
                return weight;
            }
            if (bio == null || bio.getWeight() == null) {
                return null;
            } else {
                return UnitConversionUtils.fromKilosToPounds(bio.getWeight());
            }
        } catch (Exception err) {
            SLog.e(err);
            return null;
        }
    }

    /**
     * Mirror of getNonMetricWeight: converts the own pound value to kilograms, otherwise returns
     * the bio's kilograms unchanged.
     */
    private Float getMetricWeight() {
        try {
            if (weight != null) {
                return UnitConversionUtils.fromPoundsToKilos(weight);
            }
            if (bio == null || bio.getWeight() == null) {
                return null;
            } else {
                return bio.getWeight();
            }
        } catch (Exception err) {
            SLog.e(err);
            return null;
        }
    }

    /**
     * Returns inches: the own field as is, otherwise the bio's centimeters converted.
     */
    private Float getNonMetricHeight() {
        try {
            if (height != null) {
                return height;
            }
            if (bio == null || bio.getHeight() == null) {
                return null;
            } else {
                return UnitConversionUtils.fromCentimetersToInches(bio.getHeight());
            }
        } catch (Exception err) {
            SLog.e(err);
            return null;
        }
    }

    /**
     * Returns centimeters, converting the own inch value when it is set, otherwise returning the
     * bio's value unchanged.
     */
    private Float getMetricHeight() {
        try {
            if (height != null) {
                return UnitConversionUtils.fromInchesToCentimeters(height);
            }
            if (bio == null || bio.getHeight() == null) {
                return null;
            } else {
                return bio.getHeight();
            }
        } catch (Exception err) {
            SLog.e(err);
            return null;
        }
    }

    public String getHandiness() {
        return handiness;
    }

    public Integer getNumber() {
        return number;
    }

    public Integer getExperienceYears() {
        return experienceYears;
    }

    public BigDecimal getSalary() {
        return salary;
    }

    public String getTeamRecord() {
        return teamRecord;
    }

    public Long getDraftTeamCsnid() {
        return draftTeamCsnid;
    }

    public String getDraftTeamAbbrev() {
        return draftTeamAbbrev;
    }

    public String getDraftYear() {
        return draftYear;
    }

    public Integer getDraftOverall() {
        return draftOverall;
    }

    public Integer getDraftPick() {
        return draftPick;
    }

    public Integer getDraftRound() {
        return draftRound;
    }

    public String getDraftSchool() {
        return draftSchool;
    }

    public PlayerBioMVO getBio() {
        return bio;
    }

    public JsonDateDayOnlyMVO getDateOfBirth() {
        // The bio's date takes precedence; the own dateOfBirth is used only when bio or its date
        // is null.
        return bio != null && bio.getBirthDate() != null ? bio.getBirthDate() : dateOfBirth;
    }

    public String getNationality() {
        // There is no own nationality field, so a null bio always gives null.
        return bio != null ? bio.getNationality() : null;
    }

    @Override
    public String toString() {
        // bio is left out of the string, so nationality and bio-sourced sizes do not appear here.
        return "PlayerDetailMVO [dateOfBirth=" + dateOfBirth + ", city=" + city + ", state=" + state
                + ", country=" + country + ", school=" + school + ", weight=" + weight + ", height=" + height
                + ", handiness=" + handiness + ", number=" + number + ", experienceYears=" + experienceYears
                + ", salary=" + salary + ", teamRecord=" + teamRecord + ", draftTeamCsnid=" + draftTeamCsnid
                + ", draftTeamAbbrev=" + draftTeamAbbrev + ", draftYear=" + draftYear + ", draftOverall=" + draftOverall
                + ", draftPick=" + draftPick + ", draftRound=" + draftRound + ", draftSchool=" + draftSchool + ", super="
                + super.toString() + "]";
    }

}
