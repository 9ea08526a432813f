/*
 * Download states of a resource, saved and restored by their enum names.
 */
package com.alipay.mobile.datatunnel.ext.res;

public enum DownloadStatus {
    NONE, DOWNLOADING, DOWNLOADED, FAILED
}
