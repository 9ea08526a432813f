/*
 * Robolectric test that encodes a navigation report request through PackageCodecFacade and reads
 * it back out of the package body. The HostConfig it uses gives the application context, an empty
 * channel and a log that drops every text.
 */
package com.didi.map.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import com.qq.taf.jce.JceInputStream;
import com.tencent.map.ama.protocol.navstatusreport.NavReportReq;
import com.tencent.map.ama.protocol.sosomap.Package;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackageCodecTest {

	@Test
	public void aRequestFlaggedCompressedCarriesACompressedBody() {
		PackageCodecFacade codec = new PackageCodecFacade(new HostConfig() {
			@Override
			public Context getContext() {
				return RuntimeEnvironment.getApplication();
			}

			@Override
			public String getChannel() {
				return "";
			}

			@Override
			public void log(String text) {
			}
		});

		Package pkg = codec.encodeRequest(10, "CMD_NAV_STATUS_REPORT",
				new NavReportReq(1, "order-1", "route-1", 0, 0, 0, null));

		// The encode type must be 3 for this request, and the body must decompress through
		// Compressor before it can be read.
		assertEquals(3, pkg.cEncodeType);
		byte[] body = Compressor.decompress(pkg.busiBuff);
		assertNotNull(body);
		NavReportReq sent = new NavReportReq();
		// Reading the decompressed bytes as JCE into a fresh NavReportReq shows that the order id
		// made the full round trip.
		sent.readFrom(new JceInputStream(body));
		assertEquals("order-1", sent.orderId);
	}
}
