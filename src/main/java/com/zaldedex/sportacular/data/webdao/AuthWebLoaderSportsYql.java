/*
 * Adds login credentials to web requests only while a user is logged in: the session cookie
 * replaces the Cookie header and the crumb replaces the crumb query parameter; requests from
 * logged-out users are left unchanged.
 */
package com.zaldedex.sportacular.data.webdao;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.common.net.WebRequest;

@AppSingleton
public class AuthWebLoaderSportsYql extends AuthWebLoader {

	private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);


	@Override
	protected <T> void setAuthInfo(WebRequest<T> request) {
		if(auth.get().isLoggedIn()) {
			request.replaceHeader("Cookie", auth.get().getCookie());			
			request.replaceCrumbQueryParam(auth.get().getCrumb());			
		}		
	}

}
