package com.zaldedex.sportacular;

import android.content.Context;
import android.content.Intent;

import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.bracket.activity.BracketLoginActivity;

/**
 * Intent for a screen that needs a verified phone: the target's login step sends the user to
 * phone verification first when the phone is not verified yet.
 */
public class SportacularVerifyPhoneIntent extends SportacularIntent {

    protected SportacularVerifyPhoneIntent(Intent intent) {
        super(intent);
    }

    public SportacularVerifyPhoneIntent(Class<? extends Context> cls, Sport sport) {
        super(cls, sport);
        putBoolean(BracketLoginActivity.SHOULD_VERIFY_PHONE, true);
    }
}
