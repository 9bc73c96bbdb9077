package com.yahoo.mobile.client.share.sidebar.edit.impl;

import com.yahoo.mobile.client.share.sidebar.edit.EditModeFragment;

public interface EditModeHandlerWrapper {
    void onEditModeExited(EditModeFragment editMode);
}
