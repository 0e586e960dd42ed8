/*
 * Keeps an ad-request policy per id: a serialized AdConfig snapshot and RequestHistory counters,
 * stored as "<id>.snapshot" and "<id>.history" under the app's files directory and mirrored in a
 * static in-memory map. Every public method except saveHistory adds the "test_" prefix to the id
 * in test mode, so test and live policies use separate keys. checkPolicy loads and caches the
 * pair, then denies a request if the blacklist, the reject rule, the request-frequency rule or the
 * impression-frequency rule matches. countRequest and countImpression only update a pair that is
 * already cached, so checkPolicy, getRevision, isRevisionChanged or isIntervalElapsed must load it
 * first. A separate SharedPreferences timestamp drives isIntervalElapsed.
 */
package com.skplanet.tad.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.skplanet.tad.common.AdLog;
import com.skplanet.tad.common.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.HashMap;

public class PolicyManager {
	/**
	 * Keyed by the already-prefixed id. Only getOrLoadPolicy adds entries and only deletePolicy
	 * removes them; saveSnapshot does not refresh them.
	 */
	private static final HashMap<String, SnapshotHistory> policyCache = new HashMap<String, SnapshotHistory>();
	
	/**
	 * A missing file yields a default AdConfig or RequestHistory, so a first run still returns a
	 * usable pair. A corrupt file, or a stored object of another class, throws instead, and
	 * getOrLoadPolicy then caches nothing.
	 */
	private static SnapshotHistory loadPolicy(Context context, String id) throws IOException,
			ClassNotFoundException {
		File dir = new File(context.getFilesDir().getAbsolutePath() + File.separator
				+ "syrupad_policy");
		dir.mkdirs();

		AdConfig config = null;
		File snapshotFile = new File(dir.getAbsolutePath() + File.separator + id
				+ ".snapshot");
		if (snapshotFile.exists()) {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(
					snapshotFile.getAbsolutePath()));
			try {
				config = (AdConfig) in.readObject();
			} finally {
				in.close();
			}

			AdLog.debug("PolicyManager, snapshot is loaded.");
		} else {
			config = new AdConfig();
			AdLog.debug("PolicyManager, default snapshot is created.");
		}

		RequestHistory history = null;
		File historyFile = new File(dir.getAbsolutePath() + File.separator + id
				+ ".history");
		if (historyFile.exists()) {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(
					historyFile.getAbsolutePath()));
			try {
				history = (RequestHistory) in.readObject();
			} finally {
				in.close();
			}

			AdLog.debug("PolicyManager, history is loaded.");
		} else {
			history = new RequestHistory();
			AdLog.debug("PolicyManager, default history is created.");
		}

		AdLog.debug("PolicyManager, policy is loaded. revision : " + config.revision + ", interval : "
				+ config.interval);
		AdLog.verbose(config.toString());
		AdLog.verbose(history.toString());

		return new SnapshotHistory(config, history);
	}

	/**
	 * Unlike getOrLoadPolicy, this never reads from disk, and it treats a pair with a null config
	 * or history as absent.
	 */
	private static SnapshotHistory getCachedPolicy(String id) {
		SnapshotHistory pair = policyCache.get(id);
		if (pair == null || pair.config == null || pair.history == null) {
			return null;
		} else {
			return pair;
		}
	}

	/**
	 * Returns null until something has loaded the policy for that key.
	 */
	public static SnapshotHistory getPolicy(String id, boolean testMode) {
		return getCachedPolicy(testMode ? "test_" + id : id);
	}

	/**
	 * The id is used exactly as given, with no test prefix, so callers pass the already-prefixed
	 * key, as countRequest and countImpression do. A write failure is only printed, and the save
	 * is logged anyway.
	 */
	public static void saveHistory(Context context, String id, RequestHistory history) {
		if (history == null) {
			return;
		}

		try {
			File dir = new File(context.getFilesDir().getAbsolutePath() + File.separator
					+ "syrupad_policy");
			dir.mkdirs();

			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(
					dir.getAbsolutePath() + File.separator + id + ".history"));
			try {
				oos.writeObject(history);
			} finally {
				oos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		AdLog.debug("PolicyManager, policy history is saved. id : " + id);
		AdLog.verbose(history.toString());
	}

	/**
	 * Writes only the file. A pair already cached for this key keeps its old config until
	 * deletePolicy removes the entry and the next load reads this snapshot.
	 */
	public static void saveSnapshot(Context context, String id, AdConfig config, boolean testMode) {
		if (testMode) {
			id = "test_" + id;
		}
		if (config == null) {
			return;
		}

		try {
			File dir = new File(context.getFilesDir().getAbsolutePath() + File.separator
					+ "syrupad_policy");
			dir.mkdirs();

			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(
					dir.getAbsolutePath() + File.separator + id + ".snapshot"));
			try {
				oos.writeObject(config);
			} finally {
				oos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		AdLog.debug("PolicyManager, policy snapshot is saved. id : " + id + ", revision : "
				+ config.revision);
		AdLog.verbose(config.toString());
	}

	/**
	 * Compares year and day-of-year in the default calendar. A history timestamp from an earlier
	 * day makes every daily-limit check pass and makes the count methods reset the daily counters.
	 */
	private static boolean isSameDay(long day) {

		Calendar todayCal = Calendar.getInstance();
		Calendar dayCal = Calendar.getInstance();
		dayCal.setTimeInMillis(day);

		if (todayCal.get(Calendar.DAY_OF_YEAR) != dayCal.get(Calendar.DAY_OF_YEAR)
				|| todayCal.get(Calendar.YEAR) != dayCal.get(Calendar.YEAR)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Denies when this device's duid or this app's package name appears in the blacklist; the duid
	 * is checked first, and an empty list is skipped.
	 */
	private static boolean isBlockedByBlacklist(Context context, SnapshotHistory pair) {
		AdConfig.Blacklist policy = pair.config.policy.blacklist;

		if (policy.duids.size() > 0) {

			String requestedDuid = DeviceInfo.getInstance(context).duid;
			for (String duid : policy.duids) {
				if (duid.equals(requestedDuid)) {
					AdLog.warn("PolicyManager, request is denied by blacklist.duid : " + duid);
					AdLog.notice("This user is blocked..");
					return true;
				}
			}
		}
		AdLog.debug("PolicyManager, no duid is denied.");

		if (policy.medias.size() > 0) {

			String requestedMedia = context.getPackageName();
			for (String media : policy.medias) {
				if (media.equals(requestedMedia)) {
					AdLog.warn("PolicyManager, request is denied by blacklist.media : " + media);
					AdLog.notice("This Media is blocked..");
					return true;
				}
			}
		}
		AdLog.debug("PolicyManager, no media is denied.");

		return false;
	}

	/**
	 * Returns true when no policy can be loaded, so callers treat a load failure like a new
	 * revision.
	 */
	public static boolean isRevisionChanged(Context context, String id, int newRevision,
			boolean testMode) {

		id = testMode ? "test_" + id : id;
		SnapshotHistory pair = getOrLoadPolicy(context, id);
		if (pair == null) {
			return true;
		}

		boolean changed;
		if (newRevision != pair.config.revision) {
			changed = true;
		} else {
			changed = false;
		}
		return changed;
	}

	public static boolean isIntervalElapsed(Context context, String id, boolean testMode) {
		if (testMode) {
			id = "test_" + id;
		}
		SnapshotHistory pair = getOrLoadPolicy(context, id);
		if (pair == null) {
			return true;
		}

		SharedPreferences settings = context.getSharedPreferences("com.skplanet.tad.policy.timestamp",
				Context.MODE_PRIVATE);
		// A key never saved, or one reset by resetTimestamp, reads as 0; the elapsed time is then
		// huge and the method returns true.
		long lastTime = settings.getLong(id, 0L);
		int interval = pair.config.interval;
		AdLog.debug("Policy process  Time : " + (System.currentTimeMillis() - lastTime));
		// interval is stored in seconds
		interval = interval * 1000;
		AdLog.debug("Policy interval Time : " + interval);
		AdLog.debug("Policy request Url : " + pair.config.requestUrl);
		// For an interval of 3600 the threshold is 3,600,000 ms, so a timestamp saved 600,000 ms
		// ago returns false.
		if (System.currentTimeMillis() - lastTime < interval) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Applies only when isSdkMatched says this SDK version is covered. The daily count, the
	 * sliding window and the random weight are then checked in that order, and the first one that
	 * matches denies the request.
	 */
	private static boolean isRejectedByRejectPolicy(SnapshotHistory pair) {

		AdConfig.RejectRule policy = pair.config.policy.rejectRule;
		if (isSdkMatched(policy) == false) {
			AdLog.debug("PolicyManager, no reject option is denied.");
			return false;
		}

		// A daily value of 0 or below disables this check, and the count is compared only while
		// the history timestamp is today.
		if (policy.daily > 0) {
			if (isSameDay(pair.history.timestamp) && pair.history.dailyRejCount >= policy.daily) {

				AdLog.warn("PolicyManager, request is denied by reject.daily : " + policy.daily);
				AdLog.notice("AdRequest is denied by daily-limit");
				return true;
			}
		}

		// countRequest drops the oldest entry before appending once the queue holds limit entries,
		// and it appends increasing times, so peek gives the oldest. With limit 3 and period 60,
		// three counted requests whose oldest was 40 s ago give preperiod 40 < 60 and a denial.
		if (policy.period > 0 && policy.limit > 0) {
			if (pair.history.rejQueue.size() >= policy.limit) {

				long oldest = pair.history.rejQueue.peek();
				long preperiod = (System.currentTimeMillis() - oldest) / 1000;
				if (preperiod < policy.period) {

					AdLog.warn("PolicyManager, request is denied by reject.limit : " + policy.limit);
					AdLog.notice("AdRequest is denied by limit");
					return true;
				}
			}
		}

		// weight is the percentage of requests that pass
		if (policy.weight >= 0 && policy.weight <= 100) {
			// Math.random()*100 lies in [0,100). Weight 100 never denies, weight 0 always denies,
			// and weight 30 denies about 70 of 100 requests. A weight outside 0..100, such as -1,
			// skips the check.
			double value = Math.random() * 100;
			if (value >= policy.weight) {

				AdLog.warn("PolicyManager, request is denied by reject.weight : " + policy.weight);
				AdLog.notice("AdRequest is denied by weight");
				return true;
			}
		}

		AdLog.debug("PolicyManager, no reject option is denied.");
		return false;
	}

	/**
	 * With no sdk list and no bounds, every version matches. Otherwise an exact entry in sdks
	 * matches first; next, sdkFrom and sdkTo together give an inclusive range, and a single bound
	 * gives an open-ended one. A non-empty list without a hit and no bounds yields false.
	 */
	private static boolean isSdkMatched(AdConfig.RejectRule policy) {
		// The version of this SDK that every reject rule is compared against.
		final String sdkVersion = "3.16.5";
		final String cursdkFrom = policy.sdkFrom;
		final String cursdkTo = policy.sdkTo;

		boolean isSdkMatched = false;
		String logMsg = "PolicyManager, no sdk is matched.";

		int sdkNum = policy.sdks.size();

		if (sdkNum == 0 && TextUtils.isEmpty(cursdkFrom) && TextUtils.isEmpty(cursdkTo)) {
			isSdkMatched = true;
			AdLog.debug("PolicyManager, all sdk is matched.");
			return isSdkMatched;
		}

		if (sdkNum > 0) {
			for (String sdk : policy.sdks) {
				if (sdk.equals(sdkVersion)) {
					isSdkMatched = true;
					logMsg = "PolicyManager, reject.sdk is matched : " + sdkVersion;
					break;
				}
			}
			if (isSdkMatched) {
				AdLog.debug(logMsg);
				return isSdkMatched;
			}
		}

		// Both bounds are inclusive. With from "3.10" and to "3.16.5" this version matches,
		// because isVersionAtLeast returns true on equality.
		if (TextUtils.isEmpty(cursdkFrom) == false && TextUtils.isEmpty(cursdkTo) == false) {
			if (isVersionAtLeast(sdkVersion, cursdkFrom) && isVersionAtLeast(cursdkTo,
					sdkVersion)) {
				isSdkMatched = true;
				logMsg = "PolicyManager, reject.sdk_from and reject.sdk_to is matched : "
						+ sdkVersion;
			}
			if (isSdkMatched) {
				AdLog.debug(logMsg);
				return isSdkMatched;
			}
		} else if (TextUtils.isEmpty(cursdkFrom) == false) {
			if (sdkVersion.equals(cursdkFrom) || isVersionAtLeast(sdkVersion, cursdkFrom)) {
				isSdkMatched = true;
				logMsg = "PolicyManager, reject.sdk_from is matched : " + sdkVersion;
			}
			if (isSdkMatched) {
				AdLog.debug(logMsg);
				return isSdkMatched;
			}
		} else if (TextUtils.isEmpty(cursdkTo) == false) {
			if (sdkVersion.equals(cursdkTo) || isVersionAtLeast(cursdkTo, sdkVersion)) {
				isSdkMatched = true;
				logMsg = "PolicyManager, reject.sdk_to is matched : " + sdkVersion;
			}
			if (isSdkMatched) {
				AdLog.debug(logMsg);
				return isSdkMatched;
			}
		}

		AdLog.debug(logMsg);
		return isSdkMatched;
	}

	// Compares dotted version strings part by part; true if first >= second.
	private static boolean isVersionAtLeast(String first, String second) {
		
		// The "[.]" pattern treats the dot literally. Missing or non-numeric parts count as 0, so
		// "3.16" equals "3.16.0", and "3.16.5" against "3.17" returns false at the second part (16
		// < 17).
		String dg1[] = first.split("[.]");
		String dg2[] = second.split("[.]");
		
		int len1 = dg1.length;
		int len2 = dg2.length;
		int lmax = len1 > len2 ? len1 : len2;
		
		int i = 0;
		for (i = 0; i < lmax; i++) {
			int d1 = 0;
			try {
				d1 = Integer.parseInt(dg1[i]);
			} catch (Exception e) {
			}
			
			int d2 = 0;
			try {
				d2 = Integer.parseInt(dg2[i]);
			} catch (Exception e) {
			}
			
			// The first differing part decides; when all parts are equal the loop ends and
			// equality counts as at least.
			if (d1 < d2) {
				return false;
			} else if (d1 > d2) {
				return true;
			}
		}
		
		return true;
	}

	/**
	 * A failed load is only logged and not cached, so the caller gets null and the next call tries
	 * the disk again.
	 */
	private static SnapshotHistory getOrLoadPolicy(Context context, String id) {
		SnapshotHistory pair = policyCache.get(id);
		if (pair == null) {
			try {
				pair = loadPolicy(context, id);
				policyCache.put(id, pair);
			} catch (Exception e) {
				AdLog.debug("PolicyManager, failed to load policy.");
			}
		}

		return pair;
	}

	/**
	 * A missing policy or revision -1 lets every request through. Otherwise the four rule groups
	 * run in a fixed order and the first denial returns false. Each weighted check draws a fresh
	 * random number, so the same state can pass on one call and fail on the next.
	 */
	public static boolean checkPolicy(Context context, String id, boolean testMode) {
		if (testMode) {
			id = "test_" + id;
		}
		AdLog.debug("PolicyManager, check policy... : " + id);

		SnapshotHistory pair = getOrLoadPolicy(context, id);
		if (pair == null) {
			return true;
		}

		if (pair.config.revision == -1) {
			AdLog.debug("PolicyManager, revision is -1 so skip check policy");
			return true;
		}

		if (isBlockedByBlacklist(context, pair)) {
			return false;
		}

		if (isRejectedByRejectPolicy(pair)) {
			return false;
		}

		if (isRejectedByFrequencyReq(pair)) {
			return false;
		}

		if (isRejectedByFrequencyImp(pair)) {
			return false;
		}

		return true;
	}

	/**
	 * Same three steps as the reject rule but without the SDK filter, using dailyReqCount and
	 * reqQueue.
	 */
	private static boolean isRejectedByFrequencyReq(SnapshotHistory pair) {
		AdConfig.FrequencyReq policy = pair.config.policy.frequencyReq;

		if (policy.daily > 0) {
			if (isSameDay(pair.history.timestamp) && pair.history.dailyReqCount >= policy.daily) {

				AdLog.warn("PolicyManager, request is denied by frequency_req.daily : "
						+ policy.daily);
				AdLog.notice("AdRequest is denied by daily-limit");
				return true;
			}
		}

		if (policy.period > 0 && policy.limit > 0) {
			if (pair.history.reqQueue.size() >= policy.limit) {

				long oldest = pair.history.reqQueue.peek();
				long preperiod = (System.currentTimeMillis() - oldest) / 1000;
				if (preperiod < policy.period) {

					AdLog.warn("PolicyManager, request is denied by frequency_req.limit : "
							+ policy.limit);
					AdLog.notice("AdRequest is denied by limit");
					return true;
				}
			}
		}

		if (policy.weight >= 0 && policy.weight <= 100) {
			double value = Math.random() * 100;
			if (value >= policy.weight) {

				AdLog.warn("PolicyManager, request is denied by frequency_req.weight : "
						+ policy.weight);
				AdLog.notice("AdRequest is denied by weight");
				return true;
			}
		}

		AdLog.debug("PolicyManager, no frequency_req option is denied.");
		return false;
	}

	/**
	 * Returns without counting unless a load has already cached the pair for this key. History is
	 * written to disk only when some counter or queue changed.
	 */
	public static void countRequest(Context context, String id, boolean testMode) {

		if (testMode) {
			id = "test_" + id;
		}

		SnapshotHistory pair = getCachedPolicy(id);
		if (pair == null) {
			return;
		}

		AdConfig config = pair.config;
		RequestHistory history = pair.history;

		boolean changed = false;

		// On a new day the timestamp moves to now and all three daily counters reset together;
		// countImpression does the same.
		if (!isSameDay(history.timestamp)) {
			history.timestamp = System.currentTimeMillis();
			history.dailyRejCount = history.dailyReqCount = history.dailyImpCount = 0;
		}
		
		boolean isMatched = isSdkMatched(config.policy.rejectRule);
		if (isMatched) {
			// Only daily == -1 stops counting; a daily of 0 still counts here even though the
			// check ignores values of 0 or below.
			if (config.policy.rejectRule.daily != -1) {
				++history.dailyRejCount;
				changed = true;
			}
		}
		
		if (config.policy.frequencyReq.daily != -1) {
			++history.dailyReqCount;
			changed = true;
		}

		AdConfig.RejectRule rejectRule = config.policy.rejectRule;
		int curRejectLimit = rejectRule.limit;
		// The reject window is fed only when the SDK rule matches, the same condition the check
		// requires.
		if (isMatched && rejectRule.period > 0 && curRejectLimit > 0) {

			// Dropping one entry before appending keeps limit entries while the limit is
			// unchanged, so the check compares against the limit-th most recent counted request.
			if (history.rejQueue.size() >= curRejectLimit) {
				history.rejQueue.poll();
			}
			history.rejQueue.add(System.currentTimeMillis());
			changed = true;
		}

		AdConfig.FrequencyReq reqRule = config.policy.frequencyReq;
		int curReqLimit = reqRule.limit;
		if (reqRule.period > 0 && curReqLimit > 0) {

			if (history.reqQueue.size() >= curReqLimit) {
				history.reqQueue.poll();
			}
			history.reqQueue.add(System.currentTimeMillis());
			changed = true;
		}

		if (changed) {
			saveHistory(context, id, history);
		}
	}

	/**
	 * Mirrors the request-frequency check but reads the impression counters, which only
	 * countImpression advances.
	 */
	private static boolean isRejectedByFrequencyImp(SnapshotHistory pair) {
		AdConfig.FrequencyImp policy = pair.config.policy.frequencyImp;

		if (policy.daily > 0) {
			if (isSameDay(pair.history.timestamp) && pair.history.dailyImpCount >= policy.daily) {

				AdLog.warn("PolicyManager, request is denied by frequency_imp.daily : "
						+ policy.daily);
				AdLog.notice("AdRequest is denied by daily-limit");
				return true;
			}
		}

		if (policy.period > 0 && policy.limit > 0) {
			if (pair.history.impQueue.size() >= policy.limit) {

				long oldest = pair.history.impQueue.peek();
				long preperiod = (System.currentTimeMillis() - oldest) / 1000;
				if (preperiod < policy.period) {

					AdLog.warn("PolicyManager, request is denied by frequency_imp.limit : "
							+ policy.limit);
					AdLog.notice("AdRequest is denied by limit");
					return true;
				}
			}
		}

		if (policy.weight >= 0 && policy.weight <= 100) {
			double value = Math.random() * 100;
			if (value >= policy.weight) {

				AdLog.warn("PolicyManager, request is denied by frequency_imp.weight : "
						+ policy.weight);
				AdLog.notice("AdRequest is denied by weight");
				return true;
			}
		}

		AdLog.debug("PolicyManager, no frequency_imp option is denied.");
		return false;
	}
	
	/**
	 * Like countRequest, this needs a cached pair and saves history only when a counter or queue
	 * changed; impressions have no SDK filter.
	 */
	public static void countImpression(Context context, String id, boolean testMode) {
		if (testMode) {
			id = "test_" + id;
		}

		SnapshotHistory pair = getCachedPolicy(id);
		if (pair == null) {
			return;
		}

		AdConfig config = pair.config;
		RequestHistory history = pair.history;

		boolean changed = false;

		if (!isSameDay(history.timestamp)) {
			history.timestamp = System.currentTimeMillis();
			history.dailyRejCount = history.dailyReqCount = history.dailyImpCount = 0;
		}

		if (config.policy.frequencyImp.daily != -1) {
			++history.dailyImpCount;
			changed = true;
		}

		AdConfig.FrequencyImp rule = config.policy.frequencyImp;
		int curLimit = rule.limit;
		if (rule.period > 0 && curLimit > 0) {

			if (history.impQueue.size() >= curLimit) {
				history.impQueue.poll();
			}
			history.impQueue.add(System.currentTimeMillis());
			changed = true;
		}

		if (changed) {
			saveHistory(context, id, history);
		}
	}

	/**
	 * Removing the cache entry makes the next load read from disk, which gives defaults once both
	 * files are deleted.
	 */
	public static void deletePolicy(Context context, String id, boolean testMode) {
		if (testMode) {
			id = "test_" + id;
		}

		policyCache.remove(id);

		File dir = new File(context.getFilesDir().getAbsolutePath() + File.separator
				+ "syrupad_policy");
		if (dir.exists()) {

			String snapshotPath = dir.getAbsolutePath() + File.separator + id
					+ ".snapshot";
			File snapshot = new File(snapshotPath);
			snapshot.delete();

			String historyPath = dir.getAbsolutePath() + File.separator + id + ".history";
			File history = new File(historyPath);
			history.delete();
		}

		AdLog.debug("PolicyManager, policy snapshot and history is deleted. id : " + id);
	}

	/**
	 * Stores the current time under the prefixed key; isIntervalElapsed measures from it.
	 */
	public static void saveTimestamp(Context context, String id, boolean testMode) {

		id = testMode ? "test_" + id : id;

		SharedPreferences settings = context.getSharedPreferences("com.skplanet.tad.policy.timestamp",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putLong(id, System.currentTimeMillis());
		edit.commit();

	}

	/**
	 * Writing 0 makes the next isIntervalElapsed call treat the interval as elapsed.
	 */
	public static void resetTimestamp(Context context, String id, boolean testMode) {

		id = testMode ? "test_" + id : id;

		SharedPreferences settings = context.getSharedPreferences("com.skplanet.tad.policy.timestamp",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putLong(id, 0L);
		edit.commit();

	}

	/**
	 * Returns -1 when loading fails, the same value checkPolicy takes as a reason to skip all
	 * checks.
	 */
	public static int getRevision(Context context, String id, boolean testMode) {
		if (testMode) {
			id = "test_" + id;
		}

		SnapshotHistory pair = getOrLoadPolicy(context, id);
		if (pair == null) {
			return -1;
		}

		return pair.config.revision;
	}
}
