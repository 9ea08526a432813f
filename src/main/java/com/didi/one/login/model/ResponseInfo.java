package com.didi.one.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The reply of the passport calls. errno is kept as text ("0" = success); error holds the
 * message. Which other fields are set depends on the call: ticket/uid/pid after a login,
 * loginMode/loginSubMode after the gatekeeper, pubkey/rsakey for the password calls, tmp_token,
 * kd_token, and the server-code fields of the upstream-SMS login.
 */
public class ResponseInfo implements Serializable {

    private String errno;
    @SerializedName(value = "error", alternate = {"errmsg"})
    private String error;
    @SerializedName(value = "ticket", alternate = {"token"})
    private String token;
    private String uid;
    private String pid;
    private String pop;
    private String skip;
    @SerializedName("login_mode")
    private String loginMode;
    @SerializedName("login_sub_mode")
    private String loginSubMode;
    @SerializedName("flow_mode")
    private String flowMode;
    @SerializedName("pubkey")
    private String pubKey;
    @SerializedName("rsakey")
    private String rsaKey;
    @SerializedName("tmp_token")
    private String tmpToken;
    @SerializedName("kd_token")
    private String kdToken;
    @SerializedName("server_code")
    private String serverCode;
    @SerializedName("sms_sender")
    private String smsSender;
    @SerializedName("sms_receiver")
    private String smsReceiver;
    @SerializedName("sms_content")
    private String smsContent;
    private String data;
    private String flag;

    public String getErrno() { return errno; }
    public void setErrno(String errno) { this.errno = errno; }
    /** The same errno under the name some screens read. */
    public String getCode() { return errno; }
    public String getError() { return error; }
    public void setError(String error) { this.error = error; }
    public String getErrorMsg() { return error; }
    public String getErrmsg() { return error; }
    public String getErrorCode() { return errno; }
    public String getErrorMessage() { return error; }
    public String getMessage() { return error; }
    public void setMessage(String message) { this.error = message; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getUid() { return uid; }
    public String getPid() { return pid; }
    public String getPop() { return pop; }
    public String getSkip() { return skip; }
    public String getLoginMode() { return loginMode; }
    public String getLoginSubMode() { return loginSubMode; }
    public String getFlowMode() { return flowMode; }
    public String getPubKey() { return pubKey; }
    public String getPublicKey() { return pubKey; }
    public String getRsaKey() { return rsaKey; }
    public String getTmpToken() { return tmpToken; }
    public String getKdToken() { return kdToken; }
    public String getServerCode() { return serverCode; }
    public String getSmsSender() { return smsSender; }
    public String getSmsReceiver() { return smsReceiver; }
    public String getSmsContent() { return smsContent; }
    public String getData() { return data; }
    /** Gatekeeper: "1" = log in by SMS code, anything else = by password. */
    public String getFlag() { return flag; }
    /** The number the upstream SMS goes to. */
    public String getSmsNumber() { return smsReceiver; }

    /** What the log may show: status and ids, never the token. */
    public String toLogString() {
        return "ResponseInfo{errno=" + errno + ", error=" + error + ", uid=" + uid + ", pid=" + pid
                + ", loginMode=" + loginMode + ", loginSubMode=" + loginSubMode + "}";
    }

    @Override
    public String toString() {
        return toLogString();
    }
}
