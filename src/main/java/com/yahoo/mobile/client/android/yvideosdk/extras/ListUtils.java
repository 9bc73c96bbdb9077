package com.yahoo.mobile.client.android.yvideosdk.extras;

import java.util.List;

public class ListUtils {
    /**
     * A null list or joint gives "". Null elements are skipped. For example, ["a", "b"] joined
     * with "|" gives "a|b".
     */
    public static String joinToString(List<String> stringList, String joint) {
        String joinedStr = "";
        if (stringList != null && joint != null) {
            for (int i = 0; i < stringList.size(); i++) {
                String str = stringList.get(i);
                if (str != null) {
                    boolean append = i != stringList.size() - 1;
                    joinedStr = joinedStr + str + (append ? joint : "");
                }
            }
        }

        return joinedStr;
    }
}
