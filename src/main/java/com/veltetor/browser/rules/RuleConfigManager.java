/*
 * Keeps the browser's rule files in a "rules" folder under the app files directory and feeds each
 * file to its processor: ad-block URL rules, cosmetic rules, whitelist, app-jump rules and visit
 * whitelist. init runs on the thread pool. It can copy bundled asset rules into the folder first,
 * then parses every local file, then fetches a remote config. For each rule in the config,
 * downloadRule compares the announced MD5 with the one cached under the processor's key. If they
 * differ, it starts an asynchronous download, and the callback replaces the file, reparses it and
 * records the new MD5.
 */
package com.veltetor.browser.rules;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.veltetor.browser.adblock.AdBlockApi;
import com.veltetor.browser.helper.PreferenceHelper;
import com.veltetor.browser.http.ApiClientHolder;
import com.veltetor.browser.rules.extrarules.ExRuleProcessor;
import com.veltetor.browser.rules.extrarules.UrlRuleMatcher;
import com.veltetor.browser.rules.extrarules.WhitelistRules;
import com.veltetor.browser.rules.outjump.JumpAppRuleProcessor;
import com.veltetor.browser.rules.request.ApiRuleConfig;
import com.veltetor.browser.rules.visitwhitelist.VisitWhiteListProcessor;
import com.veltetor.utils.BrowserFileUtils;
import com.alneria.http.exception.ApiException;
import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.download.DownloadApiService;
import com.seltarel.light2345.baseservice.download.DownloadServiceHolder;
import com.seltarel.light2345.baseservice.utils.ThreadPoolManager;
import com.seltarel.light2345.baseservice.utils.PopNewsCacheUtil;
import com.beltemex.absservice.http.pop.ApiResponseObserver;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 规则配置管理类，入口为{@link #init}
 */
public class RuleConfigManager {

  /**
   * The jump and visit processors are created in loadLocalRules. Until then they are null, and
   * downloadRule returns early for their rules.
   */
  private static VisitWhiteListProcessor visitRuleProcessor;
  private static JumpAppRuleProcessor jumpRuleProcessor;
  /**
   * Created by the first downloadRule call that gets past the MD5 check, then reused.
   */
  private static DownloadApiService downloadService;
  private static String rulesDir;

  /**
   * Builds and caches "<filesDir>/rules/" with a trailing separator, so callers join names by
   * plain concatenation. For example, getRuleFile("x") gives <filesDir>/rules/x.
   */
  private static String getRulesDir() {
    if (TextUtils.isEmpty(rulesDir)) {
      String path =
          CommonUtil.getApplication().getFilesDir().getAbsolutePath() + File.separator + "rules"
              + File.separator;
      rulesDir = path;
    }
    return rulesDir;
  }

  /**
   * The temp name and target path both come from processor.getRuleFileName(), so a download
   * replaces the same file that loadLocalRules parsed.
   */
  private static void downloadRule(RuleConfig.Rule rule, final IRuleProcessor processor) {
    if (isInvalidRule(rule) || processor == null) {
      return;
    }

    String cacheMd5 = getCachedMd5(processor.getRuleKey());
    // The cache default is "", and isInvalidRule has already rejected an empty rule.md5, so a rule
    // with no cached entry is always downloaded.
    if (TextUtils.equals(rule.md5, cacheMd5)) {
      return;
    }

    if (downloadService == null) {
      downloadService = (DownloadApiService) DownloadServiceHolder.getInstance()
          .createService(DownloadApiService.class);
    }
    //目标文件夹
    final String rulesDirPath = getRulesDir();
    // For a rule file name X, writeResponseToFile writes X.tmp.temp, renames it to X.tmp, and the
    // runnable then renames X.tmp to X.
    final String tmpFileName = processor.getRuleFileName() + ".tmp";
    final String targetFilePath = rulesDirPath + processor.getRuleFileName();

    Call<ResponseBody> call = downloadService.downloadFile(rule.url);
    call.enqueue(
        new RuleConfigManager$RuleDownloadCallback(tmpFileName, rulesDirPath, rule, targetFilePath,
            processor));
  }

  /**
   * Parses each rule file from the rules dir. The three ad-block processors are AdBlockApi
   * singletons, while the jump and visit processors are created here and stored in the static
   * fields that applyRuleConfig uses later.
   */
  private static void loadLocalRules() {
    UrlRuleMatcher abpProcessor = AdBlockApi.getInstance().getUrlRules();
    abpProcessor.parseRule(getRuleFile(abpProcessor.getRuleFileName()));

    ExRuleProcessor exRuleProcessor = AdBlockApi.getInstance().getCosmeticRules();
    exRuleProcessor.parseRule(getRuleFile(exRuleProcessor.getRuleFileName()));

    WhitelistRules whitelistRules = AdBlockApi.getInstance().getWhitelistRules();
    whitelistRules.parseRule(getRuleFile(whitelistRules.getRuleFileName()));

    jumpRuleProcessor = new JumpAppRuleProcessor();
    if (JumpAppRuleProcessor.isFirstOpen()) {
      JumpAppRuleProcessor.setFirstOpen(false);
    }
    jumpRuleProcessor.applyJumpRules();
    jumpRuleProcessor.parseRule(getRuleFile(jumpRuleProcessor.getRuleFileName()));

    visitRuleProcessor = new VisitWhiteListProcessor();
    visitRuleProcessor.parseRule(getRuleFile(visitRuleProcessor.getRuleFileName()));
  }

  /**
   * Copies one asset into the rules dir under the name BrowserFileUtils.getFileName returns for
   * it. Failures, such as AssetManager.open throwing for a missing asset, are caught and logged.
   */
  private static void copyAssetRule(String assetRuleName) {

    if (TextUtils.isEmpty(assetRuleName)) {
      return;
    }

    AssetManager assets = CommonUtil.getApplication().getAssets();
    try {
      InputStream inputStream = assets.open(assetRuleName);
      writeRuleFile(BrowserFileUtils.getFileName(assetRuleName), inputStream);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static File getRuleFile(String fileName) {
    return new File(getRulesDir() + fileName);
  }

  /**
   * Creates the rules dir if needed and overwrites the target, since FileOutputStream truncates.
   * readLine strips \n, \r or \r\n, and newLine writes the platform separator, so the copy ends
   * every line with that separator. Closing the reader also closes the asset stream, and closing
   * the writer closes the file stream.
   */
  private static void writeRuleFile(String fileName, InputStream inputStream) {
    if (TextUtils.isEmpty(fileName) || inputStream == null) {
      return;
    }
    InputStreamReader inputStreamReader = null;
    BufferedReader bufferedReader = null;
    BufferedWriter bufferedWriter = null;
    String line;
    FileOutputStream streamWriter = null;

    try {
      inputStreamReader = new InputStreamReader(inputStream);
      bufferedReader = new BufferedReader(inputStreamReader);

      File rulesDirFile = new File(getRulesDir());
      if (!rulesDirFile.exists()) {
        rulesDirFile.mkdirs();
      }
      File file = new File(getRulesDir() + fileName);
      if (!file.exists()) {
        file.createNewFile();
      }
      streamWriter = new FileOutputStream(file);
      bufferedWriter = new BufferedWriter(new OutputStreamWriter(streamWriter));

      while ((line = bufferedReader.readLine()) != null) {
        bufferedWriter.write(line);
        bufferedWriter.newLine();
        bufferedWriter.flush();
      }

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (bufferedReader != null) {
          bufferedReader.close();
        }
        if (bufferedWriter != null) {
          bufferedWriter.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 规则配置是否无效
   */
  private static boolean isInvalidRule(RuleConfig.Rule rule) {
    return rule == null
        || TextUtils.isEmpty(rule.url)
        || TextUtils.isEmpty(rule.md5);
  }

  /**
   * Only entries present in the config are considered, each paired with the processor that parses
   * that kind of file.
   */
  private static void applyRuleConfig(RuleConfig ruleConfig) {
    if (ruleConfig != null && ruleConfig.ruleFiles != null) {
      if (ruleConfig.ruleFiles.abpRules != null) {
        downloadRule(ruleConfig.ruleFiles.abpRules, AdBlockApi.getInstance().getUrlRules());
      }
      if (ruleConfig.ruleFiles.exRules != null) {
        downloadRule(ruleConfig.ruleFiles.exRules, AdBlockApi.getInstance().getCosmeticRules());
      }
      if (ruleConfig.ruleFiles.abpWhiteList != null) {
        downloadRule(ruleConfig.ruleFiles.abpWhiteList, AdBlockApi.getInstance().getWhitelistRules());
      }
      if (ruleConfig.ruleFiles.jumpRules != null) {
        downloadRule(ruleConfig.ruleFiles.jumpRules, jumpRuleProcessor);
      }
      if (ruleConfig.ruleFiles.visitWhiteList != null) {
        downloadRule(ruleConfig.ruleFiles.visitWhiteList, visitRuleProcessor);
      }
    }
  }

  /**
   * Returns the MD5 last saved for ruleKey, or "" if none was saved.
   */
  private static String getCachedMd5(String ruleKey) {
    return PopNewsCacheUtil.getString(ruleKey, "");
  }

  /**
   * Called by the download runnable after the new file is in place.
   */
  static void saveCachedMd5(String md5, String ruleKey) {
    PopNewsCacheUtil.putString(ruleKey, md5);
  }

  private static void copyAssetRules() {
    copyAssetRule("rules/adblock/abp_rules");
    copyAssetRule("rules/adblock/ex_rules");
    copyAssetRule("rules/adblock/abp_white_list");
    copyAssetRule("rules/appjump/jump_rules");
    copyAssetRule("rules/whitesite/visit_white_list");
  }

  /**
   * 初始化，调用此方法将拷贝assets目录下的规则，然后去服务端获取规则
   */
  public static void init() {
    // The order matters: assets are copied before loadLocalRules parses them, and loadLocalRules
    // creates the processors before the fetched config reaches applyRuleConfig.
    ThreadPoolManager.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        if (PreferenceHelper.isAssetCopyNeeded()) {
          prepareAssetRules();
        }
        loadLocalRules();
        fetchRuleConfig();
      }
    });
  }

  /**
   * The config arrives through the observer. If the request fails, the locally loaded rules stay
   * in use.
   */
  private static void fetchRuleConfig() {
    ApiClientHolder.getInstance()
        .createService(ApiRuleConfig.class)
        .getRuleConfig()
        .subscribe(new ApiResponseObserver<RuleConfig>() {
          @Override
          public void onSuccess(RuleConfig ruleConfig) {
            applyRuleConfig(ruleConfig);
          }

          @Override
          public void onFailure(ApiException e) {

          }
        });
  }

  /**
   * getRuleKey names the cache entry that holds the file's MD5, getRuleFileName names the file
   * inside the rules dir, and parseRule loads that file.
   */
  public interface IRuleProcessor {

    void parseRule(File file);

    String getRuleKey();

    String getRuleFileName();
  }

  /**
   * 将response内容写入文件
   *
   * @param tmpFileName 规则临时缓存文件名
   * @param rulesDir 规则缓存目录路径
   */
  static File writeResponseToFile(ResponseBody body, String tmpFileName, String rulesDir) {
    // Streams the body into <rulesDir>/<tmpFileName>.temp in 2048-byte chunks, renames it to
    // <rulesDir>/<tmpFileName>, and returns that file. It returns null on bad arguments, a short
    // read, a failed rename or an exception.
    InputStream is = null;
    long total = 0;
    FileOutputStream fos = null;
    File result = null;
    try {
      if (body != null && !TextUtils.isEmpty(tmpFileName) && !TextUtils.isEmpty(rulesDir)) {
        is = body.byteStream();
        // contentLength is -1 when the length is unknown. In that case the total >= fileSize check
        // below passes for any amount read, even 0 bytes.
        long fileSize = body.contentLength();

        File fileTemp = new File(rulesDir, tmpFileName + ".temp");
        if (fileTemp.exists()) {
          fileTemp.delete();
          fileTemp.createNewFile();
        }
        fos = new FileOutputStream(fileTemp);
        byte[] data = new byte[2048];
        int count;
        long notifyTime = System.currentTimeMillis();
        while ((count = is.read(data)) != -1) {
          fos.write(data, 0, count);
          total += count;
          if (System.currentTimeMillis() - notifyTime >= 300) {
            notifyTime = System.currentTimeMillis();
          }
        }
        fos.flush();
        is.close();
        fos.close();
        // Example: with a declared length of 5000 and only 4096 bytes read, the result is null, so
        // a truncated body never reaches the MD5 check.
        if (total >= fileSize) {
          File file = new File(rulesDir + File.separator + tmpFileName);
          if (fileTemp.renameTo(file)) {
            result = file;
          }
        } else {
          result = null;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        // On the exception path, this is where the streams get closed.
        if (fos != null) {
          fos.close();
        }
        if (is != null) {
          is.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * Copies the bundled rules into the rules dir; init calls it when PreferenceHelper says a copy
   * is needed.
   */
  static void prepareAssetRules() {
    copyAssetRules();
  }
}
