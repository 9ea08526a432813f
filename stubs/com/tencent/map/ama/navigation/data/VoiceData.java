// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.map.ama.navigation.data.VoiceData):
// a text to speak (older controller).
package com.tencent.map.ama.navigation.data;

public class VoiceData {
    public String content;
}
