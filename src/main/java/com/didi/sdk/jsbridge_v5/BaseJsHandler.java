/*
 * Base for bridge handlers that registers itself under each command it names and checks the
 * incoming cmd against them. It then runs execute and lets an optional interceptor see the final
 * response.
 */
package com.didi.sdk.jsbridge_v5;

import android.webkit.WebView;

import java.util.Arrays;

public abstract class BaseJsHandler implements JsHandler {

    protected JsInterceptor interceptor;

    public BaseJsHandler setInterceptor(JsInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void registerTo(JsBridge bridge) {
        // getCommands must not return null here; each command maps to this handler, replacing any
        // earlier handler for that name.
        for (String command : getCommands()) {
            bridge.addMethod(command, this);
        }
    }

    @Override
    public JsResponse invoke(WebView webView, JsBridge bridge, JsRequest request) throws JsBridgeException {
        // 命令校验
        String[] commands = getCommands();
        // A null or empty command list skips the check, so any cmd is accepted. Example: cmd foo
        // with commands [a, b] throws with message command not match: in -> foo, expect -> [a, b].
        if (commands != null && commands.length > 0) {
            boolean match = false;
            for (String command : commands) {
                if (command.equals(request.getCmd())) {
                    match = true;
                    break;
                }
            }
            if (!match) {
                throw new JsBridgeException(String.format("command not match: in -> %s, expect -> %s",
                        request.getCmd(), Arrays.toString(commands)));
            }
        }

        // 执行命令
        JsResponse response = execute(webView, bridge, request);
        if (response == null) {
            response = new JsResponse(request.getId());
        }

        // 通知拦截器
        if (interceptor != null) {
            // Runs only after execute returns normally, and always sees a non-null response.
            interceptor.intercept(webView, bridge, request, response);
        }

        return response;
    }

    /**
     * 返回此Handler处理的命令
     */
    protected abstract String[] getCommands();

    /**
     * 实现具体的命令执行
     */
    protected abstract JsResponse execute(WebView webView, JsBridge bridge, JsRequest request) throws JsBridgeException;

}
