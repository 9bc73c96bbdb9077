/*
 * Adds the signed-in user's access token to outgoing web requests as a Bearer Authorization
 * header, replacing any existing one.
 */
package com.zaldedex.sportacular.data.webdao;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.AuthInfo;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.webdao.IAuthWebLoader;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.mobile.ysports.extern.critter.CrittercismHelper;

@AppSingleton
public class AuthWebLoaderMrest extends AuthWebLoader implements IAuthWebLoader {

	private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);

	@Override
	protected <T> void setAuthInfo(WebRequest<T> request) {
	    // A missing request or missing auth info is recorded as a crash-report breadcrumb before
	    // the header is set.
	    if (request == null) {
	        CrittercismHelper.leaveBreadCrumb("request is null");
	    }
		AuthInfo authInfo = auth.get().getUserAuthInfo();
		if (authInfo == null) {
	           CrittercismHelper.leaveBreadCrumb("AuthInfo is null");
		}
		request.replaceHeader("Authorization", "Bearer " + authInfo.getAccessToken());
	}

}
