/*
 * Receives the result of a sign-in check: the user with password-reset and first-login flags, a
 * failure message, an unrecognised raw response, or a connection failure.
 */
package com.talrodex.litmus.core.interfaces;

import com.talrodex.litmus.core.businessobjects.UserBO;

/**
 * Outcome of a user name and password check.
 */
public interface LitmusOnValidateUsernamePasswordListener {

    public void onSuccess(UserBO oUserBO, boolean isPasswordExpiredOrReset, boolean isFirstTimeLogin);

    public void onFailure(String strMessage);

    public void onUnknownResponse(String strResponse);

    public void onConnectionFail();
}
