/*
 * Keeps a static list of URL whitelist entries that is rebuilt from a rule file each time
 * parseRule runs. Every line of the file becomes one entry; duplicates are skipped. isWhiteListed
 * checks a URL in three steps against those entries: its host, then the exact URL, then the value
 * from UrlUtils.getDomain. All state is held in the single static list, so every instance and
 * caller sees the latest load.
 */
package com.veltetor.browser.rules.visitwhitelist;

import com.veltetor.browser.rules.RuleConfigManager;
import com.veltetor.utils.UrlUtils;
import com.alneria.util.CommonLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class VisitWhiteListProcessor implements RuleConfigManager.IRuleProcessor {

	private static final String tag = "VisitWhiteListProcessor";
	private static final String ruleFileName = "visit_white_list";
	private static ArrayList<String> whiteList = new ArrayList<>();

	private static void loadWhiteList(File file) {
		if (file == null || !file.exists()) {
			return;
		}

		// The list is cleared before reading, so a reload replaces the old entries. A read error
		// part-way through leaves only the lines read so far.
		clearWhiteList();

		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are stored as read, with no trimming, so stray whitespace in the file
				// makes an entry that never equals a host.
				addWhiteListEntry(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static boolean isWhiteListed(String url) {
		String url1 = UrlUtils.getHost(url);
		// The host and the full URL are both tried, so an entry can be a bare host or an exact
		// URL.
		if (whiteList.contains(url1) || whiteList.contains(url)) {
			CommonLogger.logDebugWithTag(tag, "1匹配到白名单  url:" + url);
			return true;
		}
		String url2 = UrlUtils.getDomain(url);

		if (whiteList.contains(url2)) {
			CommonLogger.logDebugWithTag(tag, "2匹配到白名单  url:" + url);
			return true;
		}
		return false;
	}

	private static void clearWhiteList() {
		whiteList.clear();
	}

	private static void addWhiteListEntry(String entry) {
		// The linear contains check keeps the list free of duplicates at O(n) cost per line.
		if (whiteList.contains(entry)) {
			return;
		}
		whiteList.add(entry);
	}

	@Override
	public void parseRule(File file2Parse) {
		try {
			loadWhiteList(file2Parse);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getRuleFileName() {
		return ruleFileName;
	}

	@Override
	public String getRuleKey() {
		return "visit_white_list_md5";
	}
}
