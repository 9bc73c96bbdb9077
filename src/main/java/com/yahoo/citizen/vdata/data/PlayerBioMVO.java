/*
 * Holds a player's size, birth date and birthplace data behind getters only; no method here sets
 * the fields.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

public class PlayerBioMVO extends BaseObject {
    /**
     * PlayerDetailMVO reads this height as centimeters and this weight as kilograms, converting
     * them for US display.
     */
    private Float height;
    private Float weight;
    private JsonDateDayOnlyMVO birthDate;
    private String nationality;
    private String birthLocation;
    private String birthCity;

    public Float getHeight() {
        return height;
    }

    public Float getWeight() {
        return weight;
    }

    public JsonDateDayOnlyMVO getBirthDate() {
        return birthDate;
    }

    public String getNationality() {
        return nationality;
    }

    public String getBirthLocation() {
        return birthLocation;
    }

    public String getBirthCity() {
        return birthCity;
    }

    @Override
    public String toString() {
        return "PlayerBioMVO [height=" + height + ", weight=" + weight + ", birthDate=" + birthDate
                + ", nationality=" + nationality + ", birthLocation=" + birthLocation + ", birthCity=" + birthCity
                + "]";
    }
}
