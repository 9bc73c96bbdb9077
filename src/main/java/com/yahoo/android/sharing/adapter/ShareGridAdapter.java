package com.yahoo.android.sharing.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import com.yahoo.android.sharing.services.AppIntentServiceProvider;
import java.util.List;

public class ShareGridAdapter extends BaseAdapter {
    public ShareGridAdapter() {
    }
    public ShareGridAdapter(Context p0, int p1, int p2, List<AppIntentServiceProvider> p3) {
    }
}
