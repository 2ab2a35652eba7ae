/*
 * Runnable that serializes one statistics event into a flat JSON object and posts it synchronously
 * through StatisticsReporter.httpPost, so it must run off the main thread. The keys are net_type,
 * app_id, app_name, apk_id, player_id, content and action_type; player_id is written as a number
 * and the rest as strings or null.
 */
package com.app.inner.framwork;

import android.content.Context;

import org.json.JSONStringer;

final class StatisticsTask implements Runnable
{
	private final Context context;
	private final String netType;
	private final String appId;
	private final String appName;
	private final String apkId;
	private final long playerId;
	private final String content;
	private final String actionType;

	StatisticsTask(Context context, String netType, String appId, String appName, String apkId, long playerId, String content, String actionType)
	{
		this.context = context;
		this.netType = netType;
		this.appId = appId;
		this.appName = appName;
		this.apkId = apkId;
		this.playerId = playerId;
		this.content = content;
		this.actionType = actionType;
	}

	public final void run()
	{
		try
		{
			JSONStringer param = new JSONStringer().object().key("net_type").value(this.netType).key("app_id").value(this.appId).key("app_name").value(this.appName).key("apk_id").value(this.apkId).key("player_id").value(this.playerId).key("content").value(this.content).key("action_type").value(this.actionType).endObject();

			// The returned status is ignored, and exceptions from building the JSON are only
			// logged.
			StatisticsReporter.httpPost(param.toString(), "http://gamecenter.example:8999/sdk/gamecenter/statistics");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
