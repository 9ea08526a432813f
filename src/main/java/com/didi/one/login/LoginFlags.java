/*
 * Reports two feature flags from an injectable delegate. Global login also requires a remote
 * toggle to be allowed, and with no delegate set, both flags are false.
 */
package com.didi.one.login;

public class LoginFlags {

    public interface LoginFlagDelegate{
        boolean isEnabled();
    }

    private static LoginFlagDelegate delegate;

    public static boolean isGlobalLoginEnabled(){
        if(com.didichuxing.apollo.sdk.ApolloSdk.getToggle("Passport_Login_Global").isAllowed()){
            return isDelegateEnabled();
        }else{
            return false;
        }
    }

    public static boolean isDelegateEnabled(){
        return delegate != null ? delegate.isEnabled() : false;
    }

    public static void setDelegate(LoginFlagDelegate d){
        delegate = d;
    }
}
