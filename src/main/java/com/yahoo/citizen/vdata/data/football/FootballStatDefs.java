package com.yahoo.citizen.vdata.data.football;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.BasicPlayerInfo;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.citizen.vdata.data.StatHeaderDef;
import com.yahoo.kiwi.base.Function;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Shared pieces of the football box score columns: the player name column and number formats.
 */
final class FootballStatDefs {

    private FootballStatDefs() {
    }

    /**
     * The name column: "A. Lee" for first name "Ann" and last name "Lee", the last name alone when
     * there is no first name.
     */
    static <T extends BasicPlayerInfo> StatDef<T> nameDef() {
        return new StatDef<T>(R.string.name, R.string.player_name, new Function<T, String>() {
            @Override
            public String apply(T in) {
                String first = in.getFirstName();
                String last = in.getLastName() == null ? "" : in.getLastName();
                return StrUtl.isEmpty(first) ? last : first.substring(0, 1) + ". " + last;
            }
        });
    }

    static <T> StatHeaderDef<T> left(StatDef<T> def) {
        return new StatHeaderDef<T>(StatHeaderDef.Alignment.LEFT, def);
    }

    static <T> StatHeaderDef<T> right(StatDef<T> def) {
        return new StatHeaderDef<T>(StatHeaderDef.Alignment.RIGHT, def);
    }

    /**
     * A ratio to one decimal, for example 47 yards on 9 carries gives "5.2"; "0.0" when the count
     * is 0.
     */
    static String average(int total, int count) {
        if (count == 0) {
            return "0.0";
        }
        return BigDecimal.valueOf(total).divide(BigDecimal.valueOf(count), 1, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * "made-attempted", for example "2-3".
     */
    static String madeOfAttempted(int made, int attempted) {
        return made + "-" + attempted;
    }

    /**
     * A decimal as given without trailing zeros ("1.5", "2"), or "-" for none.
     */
    static String decimal(BigDecimal value) {
        if (value == null) {
            return "-";
        }
        BigDecimal stripped = value.stripTrailingZeros();
        return stripped.scale() < 0 ? stripped.setScale(0).toPlainString() : stripped.toPlainString();
    }
}
