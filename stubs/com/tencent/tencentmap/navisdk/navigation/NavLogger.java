// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.tencentmap.navisdk.navigation.NavLogger): where the SDK sends its log lines.
package com.tencent.tencentmap.navisdk.navigation;

public interface NavLogger {
    void onLog(int level, String text);
}
