package com.didi.one.login.model;

import java.io.Serializable;

/**
 * Asks for a temporary ticket for the login ticket (token).
 */
public class GetTmpTokenParam implements Serializable {
    public String ticket;
    public String role;

    public GetTmpTokenParam(String ticket, String role) {
        this.ticket = ticket;
        this.role = role;
    }

    @Override
    public String toString() {
        return "GetTmpTokenParam{role=" + role + "}";
    }
}
