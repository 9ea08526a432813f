package com.didi.one.login.store;

/**
 * The login result callback hosts register through LoginFacade.addLoginCallback; the same
 * listener type LoginStore notifies after every token request.
 */
public interface LoginCallback extends LoginCallbacks.LoginCallback {
}
