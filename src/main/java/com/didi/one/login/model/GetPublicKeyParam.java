package com.didi.one.login.model;

/**
 * Asks for the RSA public key the password is encrypted with.
 */
public class GetPublicKeyParam extends BaseParam {
}
