package com.didi.map.navigation;

/**
 * The host's HTTP access. Hosts implement either get/post or doGet/doPost; each pair answers for
 * the other.
 */
public interface NetRequester {
	default byte[] doGet(String url) throws Exception {
		return get(url);
	}

	default byte[] doPost(String url, byte[] postData) throws Exception {
		return post(url, postData);
	}

	default byte[] get(String url) throws Exception {
		return doGet(url);
	}

	default byte[] post(String url, byte[] postData) throws Exception {
		return doPost(url, postData);
	}
}
