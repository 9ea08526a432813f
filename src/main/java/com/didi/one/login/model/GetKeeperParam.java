package com.didi.one.login.model;

/**
 * Gatekeeper question: how may this phone log in (code or password)?
 */
public class GetKeeperParam extends BaseParam {
}
