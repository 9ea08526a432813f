/*
 * Loads the native "verify" library when the class is first used and declares two key functions
 * implemented there. callFromNative is an entry point that, given a Context, reads the app's first
 * signing certificate and returns the string form of its public key. Any failure along the way
 * yields null instead of an exception, except when a non-Context object is passed.
 */
package com.melnodex.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class VerifyProxy {
	private static final String TAG = VerifyProxy.class.getSimpleName();

	public static native String getKey1(Context context, int app_key,
			int weibo_key);

	public static native String getKey2(Context context, int app_key,
			String weibo_key);

	private static String getAppSignature(final Context context) {
		String publicKey = null;
		try {
			final Signature[] signature = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_SIGNATURES).signatures;
			// Only the first signing certificate is used. An empty array throws, is caught below
			// and gives null.
			publicKey = toPublicKey(signature[0].toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable ignored) {
			// any other failure yields null
		}
		return publicKey;
	}

	private static String toPublicKey(final byte[] certBytes) {
		String publicKey = null;
		try {
			final CertificateFactory cf = CertificateFactory
					.getInstance("X.509");
			final X509Certificate cert = (X509Certificate) cf
					.generateCertificate(new ByteArrayInputStream(certBytes));
			// This is PublicKey.toString(), a readable description whose format comes from the
			// security provider, not the key's encoded bytes.
			publicKey = cert.getPublicKey().toString();
		} catch (CertificateException e) {
			e.printStackTrace();
			publicKey = null;
		} catch (Throwable ignored) {
			// any other failure yields null
		}
		return publicKey;
	}

	public static String callFromNative(final Object obj) {
		if (obj == null) {
			return null;
		} else {
			// The cast is outside any try, so a non-Context object throws ClassCastException to
			// the caller.
			return getAppSignature((Context) obj);
		}
	}

	static {
		// If the library cannot be loaded, class initialization fails with UnsatisfiedLinkError
		// and no method here can be used.
		System.loadLibrary("verify");
	}

}
