package com.yahoo.mobile.client.share.account;

/**
 * Account Library internal usage only! Adapter class that takes in an {@link IAccountImplicitLoginListener} listener and implements
 * the new {@link IAccountLoginListener} interface
 */
public class IAccountLoginListenerToImplicitListenerAdapter implements IAccountLoginListener {

    /**
     * A null listener is allowed, and every callback then does nothing.
     */
    private IAccountImplicitLoginListener mListener;

    public IAccountLoginListenerToImplicitListenerAdapter(final IAccountImplicitLoginListener listener) {
        mListener = listener;
    }

    @Override
    public void onLoginSuccess(String yid) {
        if (mListener != null) {
            mListener.onLoginSuccess(yid);
        }
    }

    @Override
    public void onLoginFailure(int errorCode, String errorMessage) {
        if (mListener != null) {
            mListener.onLoginFailure(errorCode, errorMessage);
        }
    }

	/**
	 * A zero-tap success is reported to the implicit listener as an ordinary login success.
	 */
	@Override
	public void onAutoLoginSuccess(String yid) {
		if (mListener != null) {
			mListener.onLoginSuccess(yid);
		}
	}
}
