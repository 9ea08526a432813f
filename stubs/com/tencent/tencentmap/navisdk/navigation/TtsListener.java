// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.tencentmap.navisdk.navigation.TtsListener): the speech output the SDK speaks through.
package com.tencent.tencentmap.navisdk.navigation;

public interface TtsListener {
    void initTts();

    void textToSpeech(String text);
}
