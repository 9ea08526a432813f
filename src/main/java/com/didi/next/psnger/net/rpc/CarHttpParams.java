/*
 * Collects request parameters as string key/value pairs and renders them, ordered by key, either
 * as one concatenated string wrapped with PREFIX or as a query string. Each rendering first sorts
 * a copy of the entry set through getSortListEntrySet. Three of the four renderings skip keys
 * starting with CarServerParam.PREFIX_X.
 */
package com.didi.next.psnger.net.rpc;

import com.didi.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarHttpParams extends HashMap<String, String> {

    /**
     * Placed at the start of getSortedParamsString output, and at both ends of
     * getSortedParamsStringFlight output, with no separator around it.
     */
    private static final String PREFIX = "SIGN_SALT_PLACEHOLDER";

    /**
     * Pairs are joined with no separators, e.g. {b=2, a=1, __x_log=z} gives PREFIX + "a1b2". A
     * null value is appended as the text "null" by StringBuilder.
     */
    public String getSortedParamsString() {
        List<Map.Entry<String, String>> paramsList = getSortListEntrySet();
        StringBuilder sb = new StringBuilder();
        sb.append(PREFIX);
        for (Map.Entry<String, String> kv : paramsList) {
            if (!kv.getKey().startsWith(CarServerParam.PREFIX_X)) {
                sb.append(kv.getKey()).append(kv.getValue());
            }
        }
        return sb.toString();
    }

    /**
     * Same as getSortedParamsString but also appends PREFIX at the end, e.g. PREFIX + "a1b2" +
     * PREFIX.
     */
    public String getSortedParamsStringFlight() {
        List<Map.Entry<String, String>> paramsList = getSortListEntrySet();
        StringBuilder sb = new StringBuilder();
        sb.append(PREFIX);
        for (Map.Entry<String, String> kv : paramsList) {
            if (!kv.getKey().startsWith(CarServerParam.PREFIX_X)) {
                sb.append(kv.getKey()).append(kv.getValue());
            }
        }
        sb.append(PREFIX);
        return sb.toString();
    }

    /**
     * Both key and value pass through StringUtil.urlEncode. The "&" is added only once the builder
     * is non-empty, so there is no leading separator. If every key is filtered out, the result is
     * "".
     */
    public String getSortedUrlParamsString() {
        List<Map.Entry<String, String>> paramsList = getSortListEntrySet();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> kv : paramsList) {
            if (!kv.getKey().startsWith(CarServerParam.PREFIX_X)) {
                String key = StringUtil.urlEncode(kv.getKey());
                String value = StringUtil.urlEncode(kv.getValue());
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(key).append("=").append(value);
            }
        }
        return sb.toString();
    }

    /**
     * Keys and values are neither encoded nor filtered, so "__x_" entries appear here as-is.
     */
    public String getNormalSortedUrlParamsString() {
        List<Map.Entry<String, String>> paramsList = getSortListEntrySet();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> kv : paramsList) {
            String key = kv.getKey();
            String value = kv.getValue();
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(key).append("=").append(value);
        }
        return sb.toString();
    }

    /**
     * Sorts a copy, so the map itself is not reordered. Ordering by key alone is total because map
     * keys are unique, though a null key makes the comparator throw NullPointerException.
     */
    private List<Map.Entry<String, String>> getSortListEntrySet() {
        List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(this.entrySet());
        Collections.sort(list, new KVPairComparator());
        return list;
    }

    class KVPairComparator implements Comparator<Map.Entry<String, String>> {

        @Override
        public int compare(Map.Entry<String, String> e1, Map.Entry<String, String> e2) {
            // String.compareTo compares UTF-16 code units, so uppercase sorts before "_", which
            // sorts before lowercase. For example, "app_version" comes before "appversion".
            return e1.getKey().compareTo(e2.getKey());
        }
    }

}
