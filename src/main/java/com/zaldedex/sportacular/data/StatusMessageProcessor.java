/*
 * Applies server status messages to runtime configuration and raises one-off user notifications.
 * sync indexes the message list by key, copies values into RTConf and user prefs with a fallback
 * per key, and hands the user_notif_msg message to processUserComm. processUserComm uses the dao's
 * trueEvery and markTrue flags, keyed per notification id, to limit how often a message is
 * considered. It checks the debug flag, the text, the OS build and the app version before
 * rendering a notification that opens UCommClickActivity.
 */
package com.zaldedex.sportacular.data;

import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.data.StatusMessage;
import com.zaldedex.android.core.lang.YCSIntent;
import com.zaldedex.android.core.util.Assert;
import com.zaldedex.android.core.util.Functions;
import com.zaldedex.sportacular.RTConf;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.UCommClickActivity;
import com.zaldedex.sportacular.service.ucomm.UNotifRenderer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatusMessageProcessor extends com.zaldedex.android.core.data.StatusMessageProcessor
{

	public static final String getScoresUrlThrottleKey = "scoresUrlThrottle";
	public static final String getScoresUrlKey = "scoresUrl";
	public static final String userNotifKey = "user_notif_msg";
	public static final String getCurrentGamesFromTeamListBaseUrlKey = "currentGamesFromTeamListBaseUrl";
	public static final String getGamesFromCSNIDListBaseUrlKey = "gamesFromCSNIDListBaseUrl";

	private Sportacular app;

	public StatusMessageProcessor(Sportacular app, List<StatusMessage> pull)
	{
		super(pull);
		this.app = app;
	}

	@Override
	public void sync()
	{
		log().verbose("Refreshing StatusMessages...");
		int nMessages = size();

		// restructure into a map for easy access
		Map<String, StatusMessage> map = new HashMap<String, StatusMessage>();

		// When two messages share a key, the later one overwrites the earlier in the map.
		for (int i = 0; i < nMessages; i++)
		{
			StatusMessage msg = get(i);
			String key = msg.getKey();
			map.put(key, msg);
		}

		// RTConf stuff

		RTConf rtc = app.getRTConf();

		// map.get yields null for an absent key; the second argument is the fallback given to
		// getMsg, here null.
		rtc.setGetCurrentGamesFromTeamListBaseUrl(StatusMessage.getMsg(map.get(getCurrentGamesFromTeamListBaseUrlKey), null));
		rtc.setGetGamesFromCSNIDListBaseUrl(StatusMessage.getMsg(map.get(getGamesFromCSNIDListBaseUrlKey), null));

		processUserComm(map.get(userNotifKey));

		app.dao().updateUserPrefs("updaterServiceMinIntervalMillis", StatusMessage.getMsgLong(map.get("updaterServiceMinIntervalMillis"), null));
		// Fallbacks are 120000 ms (two minutes), 60000 ms (one minute) and, two lines down, 1000
		// ms (one second).
		rtc.setAlertServiceRunIntervalMillis(StatusMessage.getMsgLong(map.get("alertServiceRunIntervalMillis"), 120000L));
		rtc.setAlertServiceMinIntervalMillis(StatusMessage.getMsgLong(map.get("alertServiceMinIntervalMillis"), 60000L));
		rtc.setGameScheduleMinIntervalMillis(StatusMessage.getMsgLong(map.get("gameScheduleMinIntervalMillis"), 1000L));
		rtc.setSdsServiceUrl(StatusMessage.getMsg(map.get("sdsServiceUrlKey"), "http://sds.scoresdata.example"));
		rtc.setDataSourceDomain(StatusMessage.getMsg(map.get("dataSourceDomainKey"), "android.scoresdata.example"));

		// Without a configured value the interval falls back to Long.MAX_VALUE, and the three
		// draft start times fall back to 0.
		rtc.setAlertUpdaterServiceInterval(StatusMessage.getMsgLong(map.get("alertUpdaterServiceIntervalKey"), Long.MAX_VALUE));
		rtc.setDraftStart1TimeMillis(StatusMessage.getMsgLong(map.get("draftStart1TimeMillisKey"), 0L));
		rtc.setDraftStart2TimeMillis(StatusMessage.getMsgLong(map.get("draftStart2TimeMillisKey"), 0L));
		rtc.setDraftStart3TimeMillis(StatusMessage.getMsgLong(map.get("draftStart3TimeMillisKey"), 0L));
		rtc.setDraftUrl(StatusMessage.getMsg(map.get("draftUrlKey"), null));
	}

	private void processUserComm(StatusMessage aMesage)
	{
		if (aMesage != null)
		{
			// Nothing happens unless the message exists and its "id" value converts to an integer;
			// a missing or non-numeric id yields null.
			Integer commId = Functions.toInteger((String) aMesage.getKeyVals().get("id"), null);

			if (commId != null)
			{
				// A missing repeatMillis becomes Long.MAX_VALUE, the longest interval trueEvery
				// can be given.
				long msIntervalBetweenShows = Functions.toLong((String) aMesage.getKeyVals().get("repeatMillis"), Long.MAX_VALUE);

				// For id 42 this gives "user_notif_msg42", used both as the dao flag key and as
				// the intent id.
				String intentId = userNotifKey + commId.intValue();

				// Every path below is gated on trueEvery for this key and interval.
				if (app.dao().trueEvery(intentId, msIntervalBetweenShows, false))
				{
					// If it is a debug message, then make sure it is in debug mode
					if (!(aMesage.isDebug()) || CSApplicationBase.getAppDebuggable(app))
					{
						String title = aMesage.getMessage();
						String bodyText = (String) aMesage.getKeyVals().get("text");

						// When the check fails, the id is still marked so the message is treated
						// as handled.
						boolean anyShowText = Assert.notEmpty(title, bodyText);
						if (anyShowText)
						{
							int plf = app.getOSBuildNumber();

							// check platform
							if (aMesage.affectsSDK(plf))
							{
								int ver = app.getAppVersionCode();

								// check application version
								if (aMesage.affectsVer(ver))
								{
									YCSIntent intent = YCSIntent.newIntent((UCommClickActivity.class));

									intent.setIntentId(intentId);
									intent.setIntentClass(app.getPackageName(), UCommClickActivity.class.getCanonicalName());

									// The whole message travels as JSON so the click activity can
									// read its fields.
									intent.putJSONObject("message", aMesage.toJSON());

									// commId is passed as the notification's id.
									UNotifRenderer.renderSimpleNotification(app, commId, title, bodyText, intent);

									// mark it as shown so it does not get shown again
									app.dao().markTrue(intentId);
								}
								else
								{
									log().verbose("does not affect app, %s vs %s - %s", ver, aMesage.getMinVer(), aMesage.getMaxVer());

									app.dao().markTrue(intentId);
								}
							}
							else
							{
								log().verbose("does not affect plf, %s vs %s - %s", plf, aMesage.getMinSDK(), aMesage.getMaxSDK());

								app.dao().markTrue(intentId);
							}
						}
						else
						{
							log().warn("no title and no text");
							app.dao().markTrue(intentId);
						}
					}
					else
					{
						log().verbose("This is a debug notification - skipping");
					}
				}
				else
				{
					log().verbose("Already ran ucomm '%s'", intentId);
				}
			}
		}
	}
}
