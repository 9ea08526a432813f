/*
 * Declares the login module's RPC contracts as annotated interfaces with no method bodies. They
 * cover passenger login, SMS codes, password and token flows, phone-number changes, a gateway call
 * and a login-result fetch. Each interface extends RpcApi, and each method takes its request data
 * plus an RpcCallback, so results come back through the callback rather than as return values. The
 * annotations on each method declare its HTTP verb, path, response parser and formatter class.
 * Most use RequestInterceptor with DefaultSerializer, and only the gateway and login-result
 * contracts use other parsers. No state is kept here, and no host is named: the annotations give
 * only paths.
 */
package com.didi.one.login.net;

import com.didi.one.login.io.CaptchaIo;
import com.didi.one.login.io.KDJsonSerializer;
import com.didi.one.login.model.CaptchaVerifyParam;
import com.didi.one.login.model.GetCodeParam;
import com.didi.one.login.model.GetKeeperParam;
import com.didi.one.login.model.GetPublicKeyParam;
import com.didi.one.login.model.GetServerCode4Test;
import com.didi.one.login.model.GetTmpTokenParam;
import com.didi.one.login.model.GetTokenParamV2;
import com.didi.one.login.model.IdentityAuthParam;
import com.didi.one.login.model.Password4DriverParam;
import com.didi.one.login.model.PasswordParam;
import com.didi.one.login.model.PostChangePhoneNumber;
import com.didi.one.login.model.PostChangePhoneNumberVerify;
import com.didi.one.login.model.PostCheckChangePhoneNumber;
import com.didi.one.login.model.ResponseChangePhoneNumber;
import com.didi.one.login.model.ResponseChangePhoneNumberVerify;
import com.didi.one.login.model.ResponseCheckChangePhoneNumber;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.model.SetPasswordParam;
import com.didi.one.login.model.UserInfo;
import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.GET;
import com.didi.sdk.net.rpc.annotation.POST;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseFormatterClass;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.RpcParamName;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.serialization.DefaultSerializer;
import com.didi.sdk.serialization.JsonResponseParser;
import com.didi.sdk.serialization.RequestInterceptor;

import java.util.Map;

/**
 * Only a namespace for the nested interfaces, with no fields or methods of its own, so each
 * service is referred to as LoginRpcServices.Name.
 */
public class LoginRpcServices {

    public interface PassengerRpc extends RpcApi {

        /**
         * 乘客登录
         *
         * POST
         *
         * @param params   请求参数
         * @param callback 请求返回
         */
        @POST
        @Path("/passenger/login")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(DefaultSerializer.class)
        void passengerLogin(@RpcParamName("") Map<String, String> params,
                            RpcCallback<ResponseInfo> callback);

        /**
         * 获取乘客信息
         *
         * GET
         *
         * @param params   请求参数
         * @param callback 请求返回
         */
        @GET
        @Path("/passenger/getprofile")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(DefaultSerializer.class)
        void getPassengerProfile(@QueryParam("") Map<String, String> params, RpcCallback<UserInfo> callback);
    }


    public interface GatewayRpc extends RpcApi {

        /**
         * Gateway api
         *
         * @param params   请求参数
         * @param callback 请求返回
         */
        @POST
        @Path("/gateway")
        @ResponseParser(JsonResponseParser.class)
        @ResponseFormatterClass(KDJsonSerializer.class)
        void postGateway(@QueryParam("") Map<String, String> params,
                         @RpcParamName("") Map<String, String> headers,
                         RpcCallback<String> callback);
    }

    public interface LoginSmsRpc extends RpcApi {

        /**
         * 获得登陆验证
         *
         * @param params   请求参数
         * @param callback 请求返回
         */
        @GET
        @Path("/getloginsms")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(DefaultSerializer.class)
        void getLoginSms(@QueryParam("") Map<String, String> params, RpcCallback<ResponseInfo> callback);
    }

    public interface LoginV2Rpc extends RpcApi {

        /**
         * 获取验证码
         *
         * @param param    请求参数
         * @param callback 请求返回
         */
        @POST
        @Path("/login/v2/smsMt")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(DefaultSerializer.class)
        void sendSmsCode(@RpcParamName("q") GetCodeParam param, @RpcParamName("sig") String sig,
                         RpcCallback<ResponseInfo> callback);

        /**
         * 获取临时Token
         *
         * @param param    请求参数
         * @param callback 请求返回
         */
        @POST
        @Path("/login/getTTicket")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(DefaultSerializer.class)
        void getTmpToken(@RpcParamName("q") GetTmpTokenParam param, @RpcParamName("sig") String sig, RpcCallback<ResponseInfo> callback);

        /**
         * 获取Token
         *
         * @param param    请求参数
         * @param callback 请求返回
         */
        @POST
        @Path("/login/v2/sms")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(DefaultSerializer.class)
        void getTokenV2(@RpcParamName("q") GetTokenParamV2 param, RpcCallback<ResponseInfo> callback);

        /**
         * 密码登录
         *
         * @param param    请求参数
         * @param callback 请求返回
         */
        @POST
        @Path("/login/v2/password")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(DefaultSerializer.class)
        void loginWithPassword(@RpcParamName("q") PasswordParam param,
                               RpcCallback<ResponseInfo> callback);

        /**
         * 设置密码
         *
         * @param param    请求参数
         * @param callback 请求返回
         */
        @POST
        @Path("/login/v2/setpassword")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(DefaultSerializer.class)
        void setPassword(@RpcParamName("q") SetPasswordParam param,
                         RpcCallback<ResponseInfo> callback);

        /**
         * 发送登出请求
         *
         * @param params   请求参数
         * @param callback 请求返回
         */
        @POST
        @Path("/login/logout")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(DefaultSerializer.class)
        void logout(@RpcParamName("q") Map<String, String> params, RpcCallback<ResponseInfo> callback);

        /**
         * Posts to the same /login/v2/smsMtNcu path as requestChangePhoneNumber. It differs in
         * sending a GetCodeParam with sig and receiving a ResponseInfo, where that method sends
         * PostChangePhoneNumber and receives ResponseChangePhoneNumber. A change to that endpoint
         * affects both methods.
         */
        @POST
        @Path("/login/v2/smsMtNcu")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(DefaultSerializer.class)
        void sendSmsCodeNcu(@RpcParamName("q") GetCodeParam param, @RpcParamName("sig") String sig,
                            RpcCallback<ResponseInfo> callback);

        /**
         * 获取测试接口下行的服务端验证码
         */
        @POST
        @Path("/login/smsgetmo")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(DefaultSerializer.class)
        void getServerCodeForTest(@RpcParamName("q") GetServerCode4Test params, RpcCallback<ResponseInfo> callback);

        /**
         * 设置司机端密码
         *
         * @param param    请求参数
         * @param callback 请求返回
         */
        @POST
        @Path("/login/v2/driverPassword")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(DefaultSerializer.class)
        void setDriverPassword(@RpcParamName("q") Password4DriverParam param,
                               RpcCallback<ResponseInfo> callback);

        /**
         * Get public key
         */
        @POST
        @Path("/login/v2/getpublickey")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(DefaultSerializer.class)
        void getPublicKey(@RpcParamName("q") GetPublicKeyParam param,
                          RpcCallback<ResponseInfo> callback);

        /**
         * 验证图形验证码
         */
        @POST
        @Path("/login/v2/captchaverify")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(DefaultSerializer.class)
        void verifyCaptcha(@RpcParamName("q") CaptchaVerifyParam param,
                           RpcCallback<ResponseInfo> callback);

        /**
         * Gatekeeper
         */
        @POST
        @Path("/login/v2/gatekeeper")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(DefaultSerializer.class)
        void getKeeper(@RpcParamName("q") GetKeeperParam param,
                       RpcCallback<ResponseInfo> callback);

        /**
         * 获取用户验证码
         * @param param    请求参数
         * @param callback 请求返回
         */
        @POST
        @Path("/user/smsMt")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(DefaultSerializer.class)
        void sendUserSmsCode(@RpcParamName("q") GetCodeParam param, @RpcParamName("sig") String sig,
                             RpcCallback<ResponseInfo> callback);

        /**
         * 手机号改号，请求验证码
         */
        @POST
        @Path("/login/v2/smsMtNcu")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(DefaultSerializer.class)
        void requestChangePhoneNumber(@RpcParamName("q") PostChangePhoneNumber param,
                                      @CallbackThread(ThreadType.MAIN) RpcCallback<ResponseChangePhoneNumber> callback);

        /**
         * 手机号改号，校验验证码
         */
        @POST
        @Path("/login/v2/changeCell")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(DefaultSerializer.class)
        void verifyChangePhoneNumber(@RpcParamName("q") PostChangePhoneNumberVerify param,
                                     @CallbackThread(ThreadType.MAIN) RpcCallback<ResponseChangePhoneNumberVerify> callback);

        /**
         * 手机号改号，检查手机否是可用
         */
        @POST
        @Path("/login/v2/changeCellCheck")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(DefaultSerializer.class)
        void checkChangePhoneNumber(@RpcParamName("q") PostCheckChangePhoneNumber param,
                                    @CallbackThread(ThreadType.MAIN) RpcCallback<ResponseCheckChangePhoneNumber> callback);

        /**
         * 身份认证
         */
        @POST
        @Path("/login/v2/identityAuth")
        @ResponseParser(RequestInterceptor.class)
        @ResponseFormatterClass(DefaultSerializer.class)
        void identityAuth(@RpcParamName("q") IdentityAuthParam param,
                          RpcCallback<ResponseInfo> callback);
    }

    public interface LoginResultRpc extends RpcApi {
        /**
         * The annotations appear in a different order than on the other methods. Looking
         * annotations up by type does not depend on their order.
         */
        @ResponseParser(CaptchaIo.class)
        @GET
        @ResponseFormatterClass(DefaultSerializer.class)
        void fetchLoginResult(@QueryParam("") Map<String, String> params,
                              RpcCallback<CaptchaIo.CaptchaResult> callback);
    }
}
