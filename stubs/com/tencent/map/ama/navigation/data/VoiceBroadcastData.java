// Stand-in for the Tencent navigation SDK type of the same name (com.tencent.map.ama.navigation.data.VoiceBroadcastData):
// a text to speak.
package com.tencent.map.ama.navigation.data;

public class VoiceBroadcastData {
    public String content;
}
