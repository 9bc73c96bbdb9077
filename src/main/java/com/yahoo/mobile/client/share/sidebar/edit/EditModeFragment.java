package com.yahoo.mobile.client.share.sidebar.edit;

public interface EditModeFragment {
}
