package com.yahoo.mobile.client.share.util;

import android.accounts.Account;
import android.database.Cursor;
import android.net.Uri;
import com.yahoo.doubleplay.model.content.Image;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.model.LinkedAccount;
import com.yahoo.mobile.client.share.eyc.model.Application;
import com.yahoo.mobile.client.share.eyc.model.Site;
import com.yahoo.mobile.client.share.network.MultiPartRequest.MultiPartFormField;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuSection;
import com.yahoo.mobile.client.share.sidebar.adapter.IdentityHolder;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Util {
    public static byte[] getBytesFromString(String p0) {
        return null;
    }
    public static String getConfigAppId() {
        return null;
    }
    public static long getLongFromByte(byte[] p0, int p1, boolean p2) {
        return 0L;
    }
    public static Object getSharedPrefsId() {
        return null;
    }
    public static Object hexStringToByteArray(String p0) {
        return null;
    }
    public static boolean isEmpty(Account[] p0) {
        return false;
    }
    public static boolean isEmpty(ArrayList<IdentityHolder> p0) {
        return false;
    }
    public static boolean isEmpty(File[] p0) {
        return false;
    }
    public static boolean isEmpty(Header[] p0) {
        return false;
    }
    public static boolean isEmpty(JSONArray p0) {
        return false;
    }
    public static boolean isEmpty(JSONObject p0) {
        return false;
    }
    public static boolean isEmpty(List<Application> p0) {
        return false;
    }
    public static boolean isEmpty(List<Image> p0) {
        return false;
    }
    public static boolean isEmpty(List<LinkedAccount> p0) {
        return false;
    }
    public static boolean isEmpty(List<MultiPartFormField> p0) {
        return false;
    }
    public static boolean isEmpty(List<SidebarMenuSection> p0) {
        return false;
    }
    public static boolean isEmpty(List<Site> p0) {
        return false;
    }
    public static boolean isEmpty(List<SpanInfo> p0) {
        return false;
    }
    public static boolean isEmpty(List<String> p0) {
        return false;
    }
    public static boolean isEmpty(Map<String,IPaletteMapper> p0) {
        return false;
    }
    public static boolean isEmpty(Map<String,IPostcardThemePaletteColorListener> p0) {
        return false;
    }
    public static boolean isEmpty(Map<String,Object> p0) {
        return false;
    }
    public static boolean isEmpty(Set<IAccount> p0) {
        return false;
    }
    public static boolean isEmpty(String p0) {
        return false;
    }
    public static boolean isEmpty(String[] p0) {
        return false;
    }
    public static boolean isEmpty(Uri p0) {
        return false;
    }
    public static boolean isEmpty(Uri[] p0) {
        return false;
    }
    public static boolean isEmpty(byte[] p0) {
        return false;
    }
    public static boolean isEmpty(int[] p0) {
        return false;
    }
    public static boolean isEqual(String p0, String p1) {
        return false;
    }
    public static boolean isThunderbold() {
        return false;
    }
    public static boolean isValid(Cursor p0) {
        return false;
    }
    public static Object listToString(ArrayList<String> p0, char p1) {
        return null;
    }
    public static Object listToString(List<String> p0, char p1) {
        return null;
    }
    public static class IPaletteMapper {
    }
    public static class IPostcardThemePaletteColorListener {
    }
    public static class SpanInfo {
    }
}
