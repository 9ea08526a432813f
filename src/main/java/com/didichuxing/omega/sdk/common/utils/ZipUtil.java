package com.didichuxing.omega.sdk.common.utils;

/**
 * The omega SDK's name for the alpha SDK's zip helper: zip(String[] files, String zipName) zips the
 * files, each under its own name.
 */
public class ZipUtil extends com.didichuxing.alpha.common.utils.ZipUtil {
}
