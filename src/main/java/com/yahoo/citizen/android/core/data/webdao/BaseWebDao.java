package com.yahoo.citizen.android.core.data.webdao;

import com.yahoo.citizen.common.BaseObject;

//------------------------------------------------------------------------------
public abstract class BaseWebDao extends BaseObject {

}
