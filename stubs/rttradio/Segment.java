// Stand-in for the Tencent real-time traffic protocol struct of the same name (rttradio.Segment): one
// stretch of a route with its traffic.
package rttradio;

public class Segment {
    /** Seconds to drive the stretch in the current traffic. */
    public int trafficTime;
    public int startIndex;
    public int endIndex;
    public int status;
}
