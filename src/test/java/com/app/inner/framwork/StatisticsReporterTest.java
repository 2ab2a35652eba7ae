/*
 * Tests StatisticsReporter under Robolectric against a StatisticsServer that each test starts
 * fresh and tearDown stops. Reports are read from that server's queue with a timeout and checked
 * field by field.
 */
package com.app.inner.framwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.af.fw.LocalServer;
import com.af.fw.inner.data.DataStore;
import com.af.fw.stubs.StatisticsServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsReporterTest
{
	private Application context;
	private StatisticsServer statistics;

	@Before
	public void setUp() throws Exception
	{
		context = RuntimeEnvironment.getApplication();
		statistics = new StatisticsServer();
	}

	@After
	public void tearDown()
	{
		statistics.stop();
	}

	@Test
	public void reportReachesTheServerWithTheTaskFields() throws Exception
	{
		Bundle metaData = new Bundle();
		metaData.putInt("GAME_CENTER_APP_ID", 300);
		// Robolectric's shadow package info supplies the manifest meta-data, and the test expects
		// the integer to come back as the string app_id "300".
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
		DataStore.getInstance(context).setPlayerId(42L);
		StatisticsReporter.reportAction101(context, "opened", "com.example.game");
		// nextReport waits up to 10000 ms and returns null when nothing arrives, which fails the
		// test.
		JSONObject report = new JSONObject(statistics.nextReport(10000));
		assertEquals("300", report.getString("app_id"));
		assertEquals(context.getPackageName(), report.getString("app_name"));
		assertEquals("com.example.game", report.getString("apk_id"));
		assertEquals(42L, report.getLong("player_id"));
		assertEquals("opened", report.getString("content"));
		assertEquals("101", report.getString("action_type"));
	}

	@Test
	public void nothingIsSentWithoutAPlayerId() throws Exception
	{
		// A player id of 0 is expected to suppress sending entirely.
		DataStore.getInstance(context).setPlayerId(0L);
		StatisticsReporter.reportDefault(context, "opened", "com.example.game");
		// A one-second wait suffices because null is the expected result.
		assertNull(statistics.nextReport(1000));
	}

	@Test
	public void httpPostReadsTheStatusOrGivesMinusOne() throws Exception
	{
		LocalServer server = new LocalServer();
		try
		{
			// This url names StatisticsServer's port and path, and that server answers
			// {"status":0}.
			assertEquals(0, StatisticsReporter.httpPost("{\"a\":1}", "http://gamecenter.example:8999/sdk/gamecenter/statistics"));
			// StatisticsServer rejects a body that is not a JSON object with 400.
			assertEquals(-1, StatisticsReporter.httpPost("not json", "http://gamecenter.example:8999/sdk/gamecenter/statistics"));
			assertEquals(-1, StatisticsReporter.httpPost("{\"a\":1}", server.url("/missing")));
			assertEquals(-1, StatisticsReporter.httpPost("{\"status\":\"ok\"}", server.url("/echo")));
			assertEquals(7, StatisticsReporter.httpPost("{\"status\":7}", server.url("/echo")));
		}
		finally
		{
			server.stop();
		}
	}
}
