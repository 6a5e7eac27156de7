/*
 * Loads per-host element-blocking rules from a text file and turns them into JavaScript for a
 * page. loadRuleFile reads the file line by line; parseRuleLine splits each line into a Rule and
 * groups it under its host in rulesByHost. getAdBlockScript finds the first stored host that
 * prefixes the page URL, then asks buildRuleScript for one snippet per rule. It wraps those
 * snippets in a module whose start function re-arms itself on a timer. getLocalAdScript builds a
 * separate script from the map returned by AdBlockDataManager.buildRuleMap, and does not use the
 * rule file.
 */
package com.veltetor.browser.rules.extrarules;

import android.text.TextUtils;
import android.util.Pair;

import com.veltetor.browser.adblock.AdBlockDataManager;
import com.veltetor.browser.rules.RuleConfigManager;
import com.veltetor.browser.structure.MultiValueMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 扩展广告屏蔽
 *
 */

public class ExRuleProcessor implements RuleConfigManager.IRuleProcessor {

    /**
     * Maps the host (the first comma field of each line) to its rules, kept in file order. The map
     * is emptied only when a new, existing file is loaded.
     */
    private ConcurrentHashMap<String, ArrayList<Rule>> rulesByHost = new ConcurrentHashMap<>();
    /**
     * Returned by getRuleFileName; it names the file that parseRule is expected to receive.
     */
    private static final String ruleFileName = "ex_rules";




    /**
     * 解析规则文件
     *
     * @param ruleFile
     */
    private void loadRuleFile(File ruleFile) {
        // A null or missing file returns before clearRules, so the rules loaded earlier stay in
        // force.
        if (ruleFile == null || !ruleFile.exists()) {
            return;
        }
        // Clearing first makes a reload replace the old rules instead of adding to them.
        clearRules();
        BufferedReader reader = null;
        try {
            FileInputStream in = new FileInputStream(ruleFile);
            // InputStreamReader without a charset decodes with the platform default.
            reader = new BufferedReader(new InputStreamReader(in));
            String rule = null;
            while ((rule = reader.readLine()) != null) {
                // Parse errors are caught per line, so a line with a non-numeric type or fewer
                // than three fields is dropped and reading goes on. For example, "a.com,x,1,ad"
                // throws NumberFormatException and is skipped.
                try {
                    parseRuleLine(rule);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }





    /**
     * 定位host
     *
     * @param url
     * @return
     */
    private String findMatchingHost(String url) {
        String matchedHost = null;
        if (url != null && rulesByHost != null && !rulesByHost.isEmpty()) {
            // Keys come from a ConcurrentHashMap, whose iteration order is unspecified. When
            // several hosts prefix the URL, the loop stops at whichever one it meets first.
            for (String host : rulesByHost.keySet()) {
                if (TextUtils.isEmpty(host)) {
                    continue;
                }
                if (host.startsWith("http") && url.startsWith(host)
                        || url.startsWith("http://" + host) || url.startsWith("https://" + host)) {
                    matchedHost = host;
                    break;
                }
            }
        }
        return matchedHost;
    }

    /**
     * 解析扩展屏蔽规则，包含的信息有：
     * 1,规则所属的网站 host
     * 2,规则定位的方式:0:getElementByClassName,1:getElementById
     * 3,对定位到的元素所作的动作：1:移除 2:执行其点击事件 3:移除前一个兄弟节点 4:移除后一个兄弟节点
     * 4,对元素的定位字段
     *
     * @param lineRule
     */
    private void parseRuleLine(String lineRule) {
        if (!TextUtils.isEmpty(lineRule)) {
            // String.split drops trailing empty fields. "a.com,1,1,,," therefore becomes three
            // fields, and the Rule gets an empty selector.
            String[] ruleArray = lineRule.split(",");
            String host = ruleArray[0];
            // The first rule for a host creates its list; later lines with the same host append to
            // that list. Duplicate lines are kept as separate rules.
            if (!rulesByHost.containsKey(host)) {
                ArrayList<Rule> hostRules = new ArrayList<>();
                hostRules.add(new Rule(ruleArray));
                rulesByHost.put(host, hostRules);
            } else {
                rulesByHost.get(host).add(new Rule(ruleArray));
            }
        }
    }

    /**
     * Holds one parsed line: field 1 is the lookup type, field 2 the action type, and fields 3
     * onward are rejoined into the selector.
     */
    private static class Rule {

        private String selector;
        private int actionType;
        private int selectorType;

        Rule(String[] ruleString) {
            if (ruleString != null) {
                selectorType = Integer.parseInt(ruleString[1]);
                actionType = Integer.parseInt(ruleString[2]);
                selector = joinSelector(ruleString);
            }
        }

        /**
         * Rebuilds the selector text that split cut apart at commas. For "a.com,0,1,x,y", fields 3
         * and 4 give "x,y". For four fields the result is just field 3. For three fields it is the
         * empty string.
         */
        private String joinSelector(String[] selectorArray) {
            StringBuilder sb = new StringBuilder();
            if (selectorArray != null) {
                for (int i = 3; i < selectorArray.length; i++) {
                    sb.append(selectorArray[i]);
                    if (selectorArray.length > 4 && i < selectorArray.length - 1) {
                        sb.append(",");
                    }
                }
            }
            return sb.toString();
        }
    }

    /**
     * 构造广告屏蔽Script脚本
     * @param url 页面地址
     * @return 无匹配规则时返回null
     */
    public synchronized String getAdBlockScript(String url) {
        // Stays null for a null URL, an unmatched host or rules that yield no snippet, so callers
        // must handle null.
        String script = null;
        if(url == null){
            return script;
        }
        // Opens a module object and its start function; each rule snippet is appended inside
        // start, and the closing text is added at the end. start schedules itself again every 200
        // ms through setAdbTimer_internal and counts passes in adTime.
        script = "browser2345AdbModule =(function(){var my = {}; var adbTimeoutId = null;  var adClassList;var adIdNode;var adNumber=0;var adTime=0;var adAfterFinish=0; var isOnLoad=false;function setAdbTimer_internal() {adTime=adTime+1;adbTimeoutId = setTimeout(function(){my.start(); },200);};my.totalAdBlocker = 0;my.setOnLoad = function() {isOnLoad = true;};my.setAdTimeZero = function() {adTime = 0;};my.setAdbTimer = function() {setAdbTimer_internal(); };my.canCelTimeout = function() {clearTimeout(adbTimeoutId);};my.start = function() {var ad_start=new Date().getTime();";

        int matchedNumber = 0;
        int scriptCount = 0;
        String host = null;
        int count = 0;
        // Each pass looks the host and its list up again and reads the rule at index count. The
        // loop ends once count reaches the list size, or returns null if the host or list is no
        // longer found.
        while (true) {
            if (rulesByHost == null) {
                return null;
            }
            host = findMatchingHost(url);
            if (host == null) {
                return null;
            }
            ArrayList<Rule> hostRules = rulesByHost.get(host);
            if (hostRules == null) {
                return null;
            }
            if (count >= hostRules.size()) {
                break;
            }
            Rule rule = hostRules.get(count);
            String ruleScript = buildRuleScript(host, rule.selectorType, rule.actionType,
                    rule.selector);
            // Rules that buildRuleScript rejects return null and are skipped; only accepted
            // snippets count toward matchedNumber.
            if (ruleScript != null) {
                script += ruleScript;
                scriptCount++;
                matchedNumber = scriptCount;
            }
            count++;
        }
        if (matchedNumber == 0) {
            return null;
        } else {
            // Closes start. Until window.stopAdTimer is defined, each pass re-arms the timer.
            // After that, three more passes run and then no timer is set. At that last step,
            // either the timing totals are logged or stopAdTimer is reset to 0. Each pass reports
            // adNumber to the page bridge when it is positive, resets it, and adds the pass
            // duration to totalAdBlocker.
            script += " if (window.stopAdTimer!=undefined){if(adAfterFinish<3) {++adAfterFinish;setAdbTimer_internal();} else {if (this.totalAdBlocker>500 || adTime >25){ console.log(this.totalAdBlocker+\'ms \' +\' counts:\' +adTime);} else{ window.stopAdTimer=0;console.log(\'ad block timer cleared\');}}} else {setAdbTimer_internal(); }  if(adNumber>0){window.browser2345adb.showAdbNumber(adNumber);adNumber=0; } var ad_end = new Date().getTime();var delta=ad_end-ad_start;this.totalAdBlocker += delta; console.log(adTime+\':\'+delta+\'ms\');  }; return my; }());";

        }
        return script;
    }

    /**
     * 构造本地广告屏蔽Script
     * @param url
     * @return
     */
    public String getLocalAdScript(String url){
        StringBuilder builder = new StringBuilder();
        // Each key is a URL fragment; its values are pairs of a link or image URL and a tag.
        MultiValueMap<String, Pair<String, String>> allRules = AdBlockDataManager.getInstance().buildRuleMap();
        for(String key:allRules.keySet()){
            // The helper definition is appended again for every key found in the URL. When no key
            // matches, the result is an empty string rather than null.
            if(url != null && url.contains(key)){
                // The JavaScript finds the first anchor whose href equals the URL, equals it
                // without a trailing slash, or is contained in it. Failing that, it looks for an
                // img by src. It then walks up to eleven ancestors and hides the first one whose
                // trimmed id or class equals the tag.
                builder.append("function dispatchLocalAd(url,tag){var ls=document.getElementsByTagName(\"a\");var el=null;for(var i=0,l=ls.length;i<l;i++){if(ls[i].href&&(unescape(ls[i].href)==url||unescape(ls[i].href)==(url+\"/\")||url.indexOf(ls[i].href)!==-1)){el=ls[i];break}}if(!el){ls=document.getElementsByTagName(\"img\");el=null;for(var i=0,l=ls.length;i<l;i++){if(ls[i].src&&(unescape(ls[i].src)==url||unescape(ls[i].src)==(url+\"/\")||url.indexOf(ls[i].src)!==-1)){el=ls[i];break}}}console.log(el);if(el){for(var i=0;i<=10;i++){if(el.id.replace(/^\\s+|\\s+$/gm,\"\")==tag||el.className.replace(/^\\s+|\\s+$/gm,\"\")==tag){el.style.display=\"none\";return}el=el.parentNode}}};");
                List<Pair<String, String>> tags = allRules.getValues(key);
                Iterator<Pair<String, String>> ite = tags.iterator();
                while(ite.hasNext()){
                    Pair<String, String> tag = ite.next();
                    String urlStr = tag.first;
                    String idStr = tag.second;
                    builder.append("dispatchLocalAd(\"");
                    builder.append(urlStr);
                    builder.append("\",\"");
                    // 去掉首字符
                    builder.append(idStr.substring(1));
                    builder.append("\");");
                }
            }
        }
        return builder.toString();
    }

    /**
     * 构造单条规则的Script
     * @param host 域名
     * @param selectorType 定位方式
     * @param actionType 动作方式
     * @param lable 定位节点字符串
     * @return 不支持的规则返回null
     */
    private String buildRuleScript(String host, int selectorType, int actionType, String lable) {
        String ruleScript = null;
        if (lable == null) {
            return ruleScript;
        }
        // The names serve only to reject codes outside the switch ranges. A code that passes can
        // still get no branch below: action 0, or selector 2 with any action but 1. Such a rule
        // returns null.
        String action = getActionName(actionType);
        String lookupMethod = getLookupMethod(selectorType);
        if (TextUtils.equals(lookupMethod, "unknow")){
            return ruleScript;
        }
        if(TextUtils.equals(action, "unknow")){
            return ruleScript;
        }
        // Every snippet inserts the selector verbatim between double quotes, counts each hit in
        // adNumber, and calls reportAdBlocked with the host, both codes and the selector.
        if(actionType == 1 ){
            if(selectorType == 0){
                // getElementsByClassName returns a live list that shrinks as nodes are removed, so
                // the loop walks from the end to keep the indexes valid.
                ruleScript = "adClassList = document.getElementsByClassName(\"" + lable + "\");  if(adClassList!=null && adClassList.length>0)  { var len =adClassList.length; for (var  i=len-1;i>=0;i--) { var aNode = adClassList[i]; aNode.style.display = 'none'; aNode.parentNode.removeChild(aNode); adNumber=adNumber+1; }  window.browser2345adb.reportAdBlocked(\"" + host + "\"," + selectorType + "," + actionType + ",\"" + lable + "\");  } ";
            }
            if(selectorType == 1){
                ruleScript = "adIdNode = document.getElementById(\"" + lable + "\");  if(adIdNode!=null)  {  adIdNode.parentNode.removeChild(adIdNode);  adNumber=adNumber+1;  window.browser2345adb.reportAdBlocked(\"" + host + "\"," + selectorType + "," + actionType + ",\"" + lable + "\"); } ";
            }
            if(selectorType == 2){
                // Selector type 2 looks up by id like type 1, but removes the element's parent
                // from the grandparent.
                ruleScript = "adIdNode = document.getElementById(\"" + lable + "\");  if(adIdNode!=null && adIdNode.parentNode!=null && adIdNode.parentNode.parentNode!=null)  {  adIdNode.parentNode.parentNode.removeChild(adIdNode.parentNode); adNumber=adNumber+1; window.browser2345adb.reportAdBlocked(\"" + host + "\"," + selectorType + "," + actionType + ",\"" + lable + "\");  } ";
            }
        } else if(actionType ==2){
            if(selectorType == 0){
                // A synthetic bubbling, cancelable click is dispatched on the first matching
                // element only.
                ruleScript = "adClassList = document.getElementsByClassName(\"" + lable + "\");  if( adClassList.length>0 && adClassList[0]!=null )  {  var evt = document.createEvent(\"MouseEvents\");   evt.initEvent(\"click\", true, true);  adClassList[0].dispatchEvent(evt); adNumber=adNumber+1; window.browser2345adb.reportAdBlocked(\"" + host + "\"," + selectorType + "," + actionType + ",\"" + lable + "\");  } ";
            }
            if(selectorType == 1){
                ruleScript = "adIdNode = document.getElementById(\"" + lable + "\");  if(adIdNode!=null)  {  var evt = document.createEvent(\"MouseEvents\");   evt.initEvent(\"click\", true, true);  adIdNode.dispatchEvent(evt); adNumber=adNumber+1; window.browser2345adb.reportAdBlocked(\"" + host + "\"," + selectorType + "," + actionType + ",\"" + lable + "\");  } ";
            }
        }  else if(actionType ==3){
            if(selectorType == 0 ){
                // The matched elements are hidden, and each one's previous sibling node is
                // removed.
                ruleScript = "adClassList = document.getElementsByClassName(\"" + lable + "\");  if(adClassList!=null && adClassList.length>0)  { var len =adClassList.length; for (var  i=len-1;i>=0;i--) { var aNode = adClassList[i]; aNode.style.display = 'none'; aNode.previousSibling.parentNode.removeChild(aNode.previousSibling); adNumber=adNumber+1; window.browser2345adb.reportAdBlocked(\"" + host + "\"," + selectorType + "," + actionType + ",\"" + lable + "\");  }  } ";
            } if(selectorType == 1 ){
                ruleScript = "adIdNode = document.getElementById(\"" + lable + "\");  if(adIdNode!=null && adIdNode.previousSibling!=null)  {  adIdNode.previousSibling.parentNode.removeChild(adIdNode.previousSibling);adNumber=adNumber+1; window.browser2345adb.reportAdBlocked(\"" + host + "\"," + selectorType + "," + actionType + ",\"" + lable + "\"); } ";
            }
        } else if(actionType ==4){
            if(selectorType == 0 ){
                ruleScript = "adClassList = document.getElementsByClassName(\"" + lable + "\");  if(adClassList!=null && adClassList.length>0)  {var len =adClassList.length; for (var  i=len-1;i>=0;i--){ var aNode = adClassList[i]; aNode.style.display = 'none'; aNode.nextSibling.parentNode.removeChild(aNode.nextSibling); adNumber=adNumber+1; window.browser2345adb.reportAdBlocked(\"" + host + "\"," + selectorType + "," + actionType + ",\"" + lable + "\"); }} ";
            } if(selectorType == 1 ){
                ruleScript = "adIdNode = document.getElementById(\"" + lable + "\");  if(adIdNode!=null && adIdNode.nextSibling!=null)  {  adIdNode.nextSibling.parentNode.removeChild(adIdNode.nextSibling);adNumber=adNumber+1; window.browser2345adb.reportAdBlocked(\"" + host + "\"," + selectorType + "," + actionType + ",\"" + lable + "\"); } ";
            }
        } else if(actionType ==5 ){
            if(selectorType == 1 ){
                // Action 5 with an id selector uses the selector text itself as the script.
                ruleScript  =lable;
            }
        }
        return ruleScript;
    }

    private String getLookupMethod(int type) {
        String method = "";
        switch (type) {
            case 0:
                method = "getElementByClassName";
                break;
            case 1:
            // Type 2 shares the id lookup with type 1; the difference lies only in the snippet
            // chosen in buildRuleScript.
            case 2:
                method = "getElementById";
                break;
            default:
                method = "unknow";
                break;
        }
        return method;
    }

    private String getActionName(int type) {
        String act = "";
        switch (type) {
            // Code 0 passes validation, but buildRuleScript has no branch for it, so such rules
            // produce no script.
            case 0:
                act = "removeChild";
                break;
            case 1:
                act = "removeChild";
                break;
            case 2:
                act = "click_event";
                break;
            case 3:
                act = "removePreSibling";
                break;
            case 4:
                act = "removeNextSibling";
                break;
            case 5:
                act = "removeChildSibling";
                break;
            default:
                act = "unknow";
                break;
        }
        return act;
    }

    private void clearRules() {
        this.rulesByHost.clear();
    }

    @Override
    public void parseRule(File ruleFile) {
        try {
            // Exceptions escaping the load are printed and swallowed, so a failed load leaves
            // whatever rules are in the map at that point.
            loadRuleFile(ruleFile);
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
        // The key name is returned to RuleConfigManager and is separate from the file name above.
        return "ex_rules_md5";
    }

}
