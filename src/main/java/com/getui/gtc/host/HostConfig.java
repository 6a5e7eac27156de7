/*
 * Keeps, for each service name, the base URL that network calls should use, choosing among
 * built-in defaults, configured hosts, active hosts and a per-name selection. initialize must run
 * first: it sets up logging and the database, then rebuilds the configured, active and selected
 * maps from properties text stored in the settings table. getHost returns the selection, falling
 * back to the first default and preferring an active host, while markHostFailed blocks a host and
 * moves the selection to another candidate. updateHosts resets active hosts from configured ones
 * once a day and asks a gateway for a newer host list, which is fetched, stored and reloaded.
 */
package com.getui.gtc.host;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.getui.gtc.base.crypt.Crypto;
import com.getui.gtc.config.core.Config;
import com.getui.gtc.database.DbManager;
import com.getui.gtc.db.DatabaseHelper;
import com.getui.gtc.db.EventTable;
import com.getui.gtc.db.SettingsTable;
import com.getui.gtc.db.TaskTable;
import com.getui.gtc.http.RequestBuilder;
import com.getui.gtc.http.ResponseCallback;
import com.getui.gtc.log.core.LogFacade;
import com.getui.gtc.remote.HostFetcher;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostConfig {

    /**
     * One day in milliseconds (86,400,000), compared in updateHosts with the time of the last
     * daily reset.
     */
    private static final long oneDayMillis            = 24 * 3600 * 1000L;
    /**
     * Filled by the static block and addDefaultHosts; the first entry of a list is the fallback in
     * getHost and the defaults are the last resort in markHostFailed.
     */
    private static       Map<String, List<String>> defaultHosts      = new HashMap<>();
    /**
     * Rebuilt from the settings field secret by loadConfigHosts and copied into activeHosts by the
     * daily reset in updateHosts.
     */
    private static       Map<String, List<String>> configHosts       = new HashMap<>();
    /**
     * Candidate lists that markHostFailed shrinks; saveActiveHosts writes them back to the
     * settings field passphrase.
     */
    private static       Map<String, List<String>> activeHosts       = new ConcurrentHashMap<>();
    /**
     * Last chosen host per name, loaded from the settings field token in initialize and updated by
     * getHost and markHostFailed.
     */
    private static       Map<String, String>       selectedHosts     = new ConcurrentHashMap<>();
    /**
     * Held only in memory, so blocks last until the process ends; saveHostOverride lifts the block
     * for one host.
     */
    private static       Map<String, List<String>> blockedHosts      = new HashMap<>();

    static {
        Map<String, List<String>> hostMap = new HashMap<>();
        // Each comma-separated string becomes a fixed-size two-element list, with the first host
        // used as the default.
        hostMap.put("gtc.cs", Arrays.asList("https://c.primary.example,https://c.backup.example".split(",")));
        hostMap.put("gtc.as", Arrays.asList("https://a.primary.example,https://a.backup.example".split(",")));
        hostMap.put("gtc.bs", Arrays.asList("https://b.primary.example,https://b.backup.example".split(",")));
        // addDefaultHosts merges with putAll, so a later call for the same name replaces this
        // list.
        addDefaultHosts(hostMap);
    }

    // Each property value is a JSON object of host arrays; hosts are concatenated in sorted key order.
    private static void loadConfigHosts(String data) {
        // Cleared first, so an empty or null string leaves no configured hosts at all.
        configHosts.clear();
        try {
            if (!TextUtils.isEmpty(data)) {
                Properties properties = new Properties();
                properties.load(new StringReader(data));
                for (Map.Entry<Object, Object> property : properties.entrySet()) {
                    String key = (String) property.getKey();
                    String value = (String) property.getValue();
                    List<String> hosts = new ArrayList<>();
                    // The list is registered before its JSON is parsed, so a value that fails to
                    // parse leaves an empty list, and the catch below skips every property not yet
                    // read.
                    configHosts.put(key, hosts);
                    JSONObject jsonObject = new JSONObject(value);
                    @SuppressWarnings({"unchecked"})
                    Iterator<String> iterator = jsonObject.keys();
                    Map<String, List<String>> pairs = new HashMap<>();
                    List<String> sortedKeys = new ArrayList<>();
                    while (iterator.hasNext()) {
                        String k = iterator.next();
                        JSONArray jsonArray = jsonObject.getJSONArray(k);
                        sortedKeys.add(k);
                        List<String> values = new ArrayList<>();
                        pairs.put(k, values);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A non-string element fails this cast and ends parsing through the
                            // catch below.
                            String v = (String) jsonArray.opt(i);
                            // Empty and repeated hosts are dropped only within one array; a host
                            // repeated under two keys appears twice.
                            if (!TextUtils.isEmpty(v) && !values.contains(v)) {
                                values.add(v);
                            }
                        }
                    }
                    // Keys sort as strings, so {"2":["b"],"1":["a","a"]} yields [a, b], and "10"
                    // sorts before "2".
                    Collections.sort(sortedKeys);
                    for (String k : sortedKeys) {
                        hosts.addAll(pairs.get(k));
                    }
                }
            }
        } catch (Throwable tr) {
            LogFacade.ErrorLogger.error(tr);
        }
    }

    public static void initialize(Context context) {
        try {
            LogFacade.init(context);
            // A failure here is rethrown, unlike the parse failures below, which are only logged.
            DbManager.init(context, DatabaseHelper.class, EventTable.class, SettingsTable.class, TaskTable.class);
        } catch (Throwable tr) {
            throw new RuntimeException(tr);
        }
        // The settings fields secret, passphrase and token hold the configured, active and
        // selected hosts respectively.
        loadConfigHosts(DbManager.getTable(DatabaseHelper.class, SettingsTable.class).secret);
        loadActiveHosts(DbManager.getTable(DatabaseHelper.class, SettingsTable.class).passphrase);
        // Cleared before reloading; if parsing fails midway, the selections read so far are kept.
        selectedHosts.clear();
        try {
            String data = DbManager.getTable(DatabaseHelper.class, SettingsTable.class).token;
            if (!TextUtils.isEmpty(data)) {
                Properties properties = new Properties();
                properties.load(new StringReader(data));
                for (Map.Entry<Object, Object> property : properties.entrySet()) {
                    selectedHosts.put((String) property.getKey(), (String) property.getValue());
                }
            }
        } catch (Throwable tr) {
            LogFacade.ErrorLogger.error(tr);
        }
    }

    public synchronized static String getHost(String name) {
        // Synchronized with markHostFailed and the reload block in updateHosts, so the maps are
        // not read while being rebuilt.
        String host = selectedHosts.get(name);
        if (TextUtils.isEmpty(host)) {
            // An unknown name has no default list and no host unless active hosts name one.
            List<String> defaults = defaultHosts.get(name);
            host = defaults != null && defaults.size() > 0 ? defaults.get(0) : null;
        }
        List<String> activeList = activeHosts.get(name);
        if (activeList != null && activeList.size() > 0) {
            // An active host wins: with active [a, b], a selection of x gives a, while a selection
            // of b stays b.
            if (!activeList.contains(host)) {
                host = activeList.get(0);
                selectedHosts.put(name, host);
                return host;
            } else {
                selectedHosts.put(name, host);
                return host;
            }
        }
        // Without an active list the selection or first default is stored; null is never stored,
        // since the concurrent map rejects null values.
        if (host != null) {
            selectedHosts.put(name, host);
        }
        return host;
    }

    private static void saveActiveHosts() {
        // Writes each list as name={"1":[hosts]} on its own line, the format loadActiveHosts
        // reads, so order survives a save and load.
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, List<String>> property : activeHosts.entrySet()) {
            builder.append(property.getKey());
            builder.append("=");
            try {
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                jsonObject.put("1", jsonArray);
                for (String host : property.getValue()) {
                    jsonArray.put(host);
                }
                builder.append(jsonObject.toString());
            } catch (JSONException e) {
                LogFacade.ErrorLogger.error(e);
            }
            builder.append("\n");
        }
        // Replaces the whole stored string, not just the changed name.
        DbManager.getTable(DatabaseHelper.class, SettingsTable.class).setPassphrase(builder.toString());
    }

    public static void updateHosts() {
        final String httpGateways = Config.get().getHostUrl("gtc.cs");
        // clientId holds the last hosts URL that was fetched, compared below so the same list is
        // not fetched twice.
        String date = DbManager.getTable(DatabaseHelper.class, SettingsTable.class).clientId;
        long currentTimeMillis = System.currentTimeMillis();
        // Active hosts are reset from the configured ones at most once a day
        if ((currentTimeMillis - DbManager.getTable(DatabaseHelper.class, SettingsTable.class).deadline) > oneDayMillis) {
            SettingsTable settingsTable = DbManager.getTable(DatabaseHelper.class, SettingsTable.class);
            // The in-memory deadline moves only when the save succeeds, so a failed save retries
            // the reset on the next call.
            if (settingsTable.saveLong(14, currentTimeMillis)) {
                settingsTable.deadline = currentTimeMillis;
            }
            // The reset brings back hosts that markHostFailed removed; lists are copied so later
            // removals leave configHosts intact.
            activeHosts.clear();
            for (Map.Entry<String, List<String>> entry : configHosts.entrySet()) {
                activeHosts.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            saveActiveHosts();
        }
        new RequestBuilder.Builder()
                .setName("GTC")
                .setUrl(String.format("%s/api.php?format=json&t=1", httpGateways))
                .setAppKey(Config.get().appKey)
                .setAppSecret(Config.get().appSecret)
                .setVersion("GTC-3.0.6.0")
                .build()
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(Map<String, String> headers, Map<String, String> data) {
                        if (data != null && data.size() > 0) {
                            final String clientId = data.get("sdk.gtc.hosts.url");
                            // Matching ignores case, so a URL differing only in letter case counts
                            // as already fetched.
                            if (!TextUtils.isEmpty(clientId) && !clientId.equalsIgnoreCase(date)) {
                                HostFetcher.fetch(clientId, data.get("sdk.gtc.hosts.key"), new HostFetcher.Callback() {
                                    @Override
                                    public void onResult(String text) {
                                        // The same fetched text is stored as both configured and
                                        // active hosts, so the two agree until a host fails.
                                        DbManager.getTable(DatabaseHelper.class, SettingsTable.class).setClientId(clientId);
                                        DbManager.getTable(DatabaseHelper.class, SettingsTable.class).setSecret(text);
                                        DbManager.getTable(DatabaseHelper.class, SettingsTable.class).setPassphrase(text);
                                        // Locks the same monitor as the synchronized static
                                        // methods, so getHost and markHostFailed never see the
                                        // maps half-reloaded.
                                        synchronized (HostConfig.class) {
                                            loadConfigHosts(text);
                                            loadActiveHosts(text);
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // A failed request blocks the gateway host under gtc.cs and moves its
                        // selection to another candidate.
                        markHostFailed("gtc.cs", httpGateways);
                    }
                })
                .start();
    }

    // Same format as loadConfigHosts, filling the active host lists.
    private static void loadActiveHosts(String data) {
        // Clears first; parsing then matches loadConfigHosts, including the empty list left for a
        // value that fails.
        activeHosts.clear();
        try {
            if (!TextUtils.isEmpty(data)) {
                Properties properties = new Properties();
                properties.load(new StringReader(data));
                for (Map.Entry<Object, Object> property : properties.entrySet()) {
                    String key = (String) property.getKey();
                    String value = (String) property.getValue();
                    List<String> hostValues = new ArrayList<>();
                    activeHosts.put(key, hostValues);
                    JSONObject jsonObject = new JSONObject(value);
                    @SuppressWarnings({"unchecked"})
                    Iterator<String> iterator = jsonObject.keys();
                    Map<String, List<String>> pairs = new HashMap<>();
                    List<String> sortedKeys = new ArrayList<>();
                    while (iterator.hasNext()) {
                        String k = iterator.next();
                        JSONArray jsonArray = jsonObject.getJSONArray(k);
                        sortedKeys.add(k);
                        List<String> values = new ArrayList<>();
                        pairs.put(k, values);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String v = (String) jsonArray.opt(i);
                            if (!TextUtils.isEmpty(v) && !values.contains(v)) {
                                values.add(v);
                            }
                        }
                    }
                    Collections.sort(sortedKeys);
                    for (String k : sortedKeys) {
                        hostValues.addAll(pairs.get(k));
                    }
                }
            }
        } catch (Throwable tr) {
            LogFacade.ErrorLogger.error(tr);
        }
    }

    public static List<String> getConfigHosts(String name) {
        // Returns the stored list itself, or null for an unknown name.
        return configHosts.get(name);
    }

    public static List<String> getDefaultHosts(String key) {
        return defaultHosts.get(key);
    }

    public static void addDefaultHosts(Map<String, List<String>> hosts) {
        // Not synchronized; replaces the whole list for each given name.
        defaultHosts.putAll(hosts);
    }

    public synchronized static boolean markHostFailed(String name, String host) {
        // The blocked list is created on first failure and never holds a host twice.
        List<String> blockedList = blockedHosts.get(name);
        if (blockedList == null) {
            blockedList = new ArrayList<>();
            blockedHosts.put(name, blockedList);
        }
        if (!blockedList.contains(host)) {
            blockedList.add(host);
        }
        List<String> activeList = activeHosts.get(name);
        if (activeList != null) {
            // Removes and saves even when the host was not in the list.
            activeList.remove(host);
            saveActiveHosts();
        }
        String selected = selectedHosts.get(name);
        // A replacement is chosen only when the failed host is the current selection; otherwise
        // the call returns true at once.
        if (TextUtils.equals(host, selected)) {
            // With active [a, b] and a selected, failing a leaves active [b] and selects b.
            if (activeList != null && activeList.size() > 0) {
                selectedHosts.put(name, activeList.get(0));
                return true;
            } else {
                List<String> defaults = defaultHosts.get(name);
                if (defaults != null && defaults.size() > 0) {
                    // Picks the first default that is neither blocked nor the failed host; with
                    // defaults [p, q] both blocked, nothing changes and the call returns false.
                    for (String value : defaults) {
                        if (!blockedList.contains(value) && !TextUtils.equals(value, host)) {
                            selectedHosts.put(name, value);
                            return true;
                        }
                    }
                }
            }
        } else {
            return true;
        }
        // False means no replacement was found and the failed host stays selected.
        return false;
    }

    public static void saveHostOverride(String key, String value) {
        List<String> blockedList = blockedHosts.get(key);
        if (blockedList != null) {
            // Unblocking lets markHostFailed choose this host again.
            blockedList.remove(value);
        }
        String data = DbManager.getTable(DatabaseHelper.class, SettingsTable.class).token;
        try {
            Properties properties = new Properties();
            if (!TextUtils.isEmpty(data)) {
                properties.load(new StringReader(data));
            }
            // Replaces any earlier value for the same key; the in-memory selection is not changed
            // and takes this value only on the next initialize.
            properties.put(key, value);
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<Object, Object> property : properties.entrySet()) {
                String k = (String) property.getKey();
                String v = (String) property.getValue();
                builder.append(k);
                builder.append("=");
                builder.append(v);
                builder.append("\n");
            }
            SettingsTable settingsTable = DbManager.getTable(DatabaseHelper.class, SettingsTable.class);
            String text = builder.toString();
            try {
                // Stored as Base64 of the encrypted text, while the in-memory token keeps the
                // plain text and changes only after a successful save.
                if (settingsTable.saveEntry(13, Base64.encodeToString(Crypto.getInstance().encrypt(text.getBytes()), Base64.DEFAULT))) {
                    settingsTable.token = text;
                }
            } catch (Throwable tr) {
                // Encryption or save failures are logged as warnings, and failures loading the old
                // text are logged as errors.
                LogFacade.ErrorLogger.warn(tr);
            }
        } catch (Throwable tr) {
            LogFacade.ErrorLogger.error(tr);
        }
    }
}
