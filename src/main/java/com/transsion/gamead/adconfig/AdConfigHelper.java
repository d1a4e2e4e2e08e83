/*
 * Holds the process-wide ad configuration in static fields and drives its cloud sync. getAdConfig
 * applies the last stored config at once and schedules a fresh request through requestAdConfig,
 * AdConfigRequestTask and AdConfigSyncCallback; the callback writes the reply to storage rather
 * than into these fields. syncState is shared with those classes: requestAdConfig starts a task
 * only at 0, the task sets 1, and the callback's end sets 2 or back to 0. When a sync yields no
 * data a ConfigObserver is registered to retry on network changes, and it is released once data
 * arrives.
 */
package com.transsion.gamead.adconfig;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tornetra.mediation.config.TAdManager;
import com.transsion.core.CoreUtil;
import com.transsion.gamead.NetworkUtil;
import com.transsion.gamead.Utils;
import com.transsion.gamead.bean.FloatBallConfig;
import com.transsion.gamead.proguard.AdTracker;
import com.transsion.gamead.proguard.CloudCompleteListener;
import com.transsion.gamead.proguard.ConfigHolder;
import com.transsion.gamead.proguard.GadLogger;
import com.transsion.gamead.proguard.LocalConfigManager;
import com.transsion.gamead.proguard.OfflineConfig;
import com.transsion.gamead.proguard.TaskExecutor;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.GameSDKUtils;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ApplySharedPref")
public class AdConfigHelper {

   /**
    * Ad source code returned by getAdSource; replaced from the stored config only when
    * OfflineConfig has no sourceType, otherwise from that sourceType by updateLocalAdConfig.
    */
   private static int adSource = 2;
   private static int adSwitch = 1; // 默认开启
   /**
    * Value 2 makes both preload checks return true and forces getBannerRefreshTime to 0, whatever
    * the network lists hold.
    */
   private static int preloadOpen = 1;
   /**
    * Stored as the config's adRefresh value times 1000, so 30 becomes 30000.
    */
   private static int bannerRefreshTime = 0; // 默认都是关闭
   private static String adUnitConfig = "";

   /**
    * Written by the request task and the sync callback and read by requestAdConfig and isSyncing,
    * which may run on different threads.
    */
   volatile static int syncState = 0; // 0 未同步，1 同步中，2 已完成
   /**
    * At most one observer exists at a time; registerObserver and releaseObserver check and swap it
    * inside the same lock.
    */
   private static volatile ConfigObserver netObserver;
   /**
    * Counts finished sync attempts; AdConfigSyncCallback only re-requests while it is below 5.
    */
   static int retryCount;
   private static String cachedConfig;

   /**
    * Network names (wifi, 5G, 4G, 3G, 2G) on which interstitial preloading is skipped; filled by
    * getAdConfig from the preloadImage array.
    */
   private static final ArrayList<String> preloadImages = new ArrayList<>();
   private static final ArrayList<String> preloadVideos = new ArrayList<>();

   public static volatile boolean adReady = false;
   public static volatile boolean adLoaded = false;
   //离线广告时间参数 初始值为60
   public static volatile int offlineDelayTime=60;
   /**
    * Lets only the first call to requestLocalConfig load the local fallback config.
    */
   private static volatile boolean localConfigRequested = false;
   public static int defaultSourceFlag =0;
   private static boolean testEnv = false;

   /**
    * 当前网络类型是否与配置项（wifi、5G、4G、3G、2G）匹配
    */
   static boolean isNetworkMatch(String str) {
      // Wifi and ethernet both match the entry "wifi"; cellular entries must equal the exact,
      // case-sensitive strings, so "5g" never matches. Every mismatch, even a good connection that
      // is just not listed, logs the poor-connectivity warning.
      Utils.NetworkType type = NetworkUtil.getNetworkType(CoreUtil.getContext());
      if ((type == Utils.NetworkType.NETWORK_WIFI || type == Utils.NetworkType.NETWORK_ETHERNET) && str.equals("wifi")) {
         return true;
      }

      if (type == Utils.NetworkType.NETWORK_5G && str.equals("5G")) {
         return true;
      } else if (type == Utils.NetworkType.NETWORK_4G && str.equals("4G")) {
         return true;
      } else if (type == Utils.NetworkType.NETWORK_3G && str.equals("3G")) {
         return true;
      } else if (type == Utils.NetworkType.NETWORK_2G && str.equals("2G")) {
         return true;
      } else {
         GadLogger.warn("GAD_Process","Poor network connectivity");
         return false;
      }

   }

   /**
    * 是否预拉取插屏广告
    *
    */
   public static boolean canInterstitialPreload() {
      // Preloading is refused when the current network appears in the list. On 4G with the list
      // [wifi, 4G], the first entry misses and the second matches, so the result is false; an
      // empty list gives true.
      if (preloadOpen == 2) return true;
      Iterator<String> iterator = preloadImages.iterator();
      while (iterator.hasNext()) {
         String next = iterator.next();
         if (isNetworkMatch(next)) {
            return false;
         }
      }
      return true;
   }

   /**
    * 是否预拉取激励视频
    *
    */
   public static boolean canRewardPreload() {
      // Same rule as canInterstitialPreload, applied to the video network list.
      if (preloadOpen == 2) return true;
      Iterator<String> iterator = preloadVideos.iterator();
      while (iterator.hasNext()) {
         String next = iterator.next();
         if (isNetworkMatch(next)) {
            return false;
         }
      }
      return true;
   }

   /**
    * 加载广告配置
    *
    */
   public static void getAdConfig(AdTracker tracker) {
      // Refuses to run while the calling thread holds the AdConfigHelper class lock, which
      // loadAdConfig and getCachedConfig also take.
      if (Thread.holdsLock(AdConfigHelper.class)){
         throw new IllegalStateException("即将进入堆栈溢出啦");
      }
      // Read before the sync task is queued so the task starts from the float-ball config saved by
      // the last sync, or null if none was saved.
      FloatBallConfig floatBallConfig = readFloatBallConfig();
      synchronized (ConfigHolder.lock){
         // Queued with 100 here; AdConfigSyncCallback queues the same task type with 200 for
         // freshly received config.
         TaskExecutor.submit(new ConfigSyncTask(ConfigHolder.lock, 100, floatBallConfig));
      }
      // 从本地加载配置, 返回上次存储的最新配置数据
      String loadConfig = loadAdConfig(tracker);
      // Empty means no config was ever stored, so the defaults declared above stay in effect.
      if (!TextUtils.isEmpty(loadConfig)) {
         try {
            // getInt and getString throw on a missing or mistyped key, so a failure stops parsing
            // midway: fields assigned before it keep their new values and the rest keep their old
            // ones.
            JSONObject adConfig = new JSONObject(loadConfig);
            GadLogger.info("GAD_Process","Parse ad config data = " + loadConfig);
            // 设置广告源
            if (OfflineConfig.instance.sourceType == null){
                // Only this branch sets defaultSourceFlag; when OfflineConfig holds a sourceType,
                // adSource keeps its current value and the log reports that value.
                adSource = adConfig.getInt("sourceType");
                GadLogger.info("GAD_Info","Use default server configuration =" + adSource);
                defaultSourceFlag = 1;
            } else {
                GadLogger.info("GAD_Info","Use higher priority ad source configuration =" + adSource);
            }
            GadLogger.info("GAD_Info","Update source type is " + adSource);
            adUnitConfig = adConfig.getString("adSource");
            // 是否展示广告
            adSwitch = adConfig.getInt("outOpen");
            // 广告预拉取
            preloadOpen = adConfig.getInt("loadOpen");
            // banner刷新
            bannerRefreshTime = adConfig.getInt("adRefresh") * 1000;

            // The arrays are optional; entries are appended without clearing, so the lists add to
            // whatever earlier calls stored.
            JSONArray loadImage = adConfig.optJSONArray("preloadImage");
            if (loadImage != null) {
               for (int i = 0; i < loadImage.length(); i++) {
                  preloadImages.add(loadImage.getString(i));
               }
            }
            JSONArray preloadVideo = adConfig.optJSONArray("preloadVideo");
            if (preloadVideo != null) {
               for (int j = 0; j < preloadVideo.length(); j++) {
                  preloadVideos.add(preloadVideo.getString(j));
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
            GadLogger.error("GAD_Info","Parse ad config error. The error message = " + e.getMessage());
         }
      } else {
         GadLogger.info("GAD_Info","Load config in local.");
      }

   }

   public static String getAdSourceName() {
      // 2 is admob, 3 topon, 1 tornetra; any other value is "not init".
      if (getAdSource() == 2) {
         return "admob";
      } else if (getAdSource() == 3) {
         return "topon";
      } else if(getAdSource() == 1){
         return "tornetra";
      } else {
         return "not init";
      }
   }

   /**
    * While the cache is empty each call reads storage again; once it holds a value, later writes
    * made by saveAdConfig are not read back here.
    */
   private synchronized static String getCachedConfig() {
      if (TextUtils.isEmpty(cachedConfig)) {
         cachedConfig = EncryptSP.getString("sp.key.adconfig", null);
      }
      return cachedConfig;
   }

   public static int getAdSource() {
      return adSource;
   }

   public static boolean getAdSwitch() {
      return adSwitch == 1;
   }

   public static String getAdUnitConfig() {
      return adUnitConfig;
   }

   public static int getBannerRefreshTime() {
      // Returns 0 when preloadOpen is 2 even if adRefresh was set.
      if (preloadOpen == 2) return 0;
      return bannerRefreshTime;
   }

   public static FloatBallConfig readFloatBallConfig(){
      // Null when no float-ball config has been stored; otherwise the stored JSON is turned into a
      // FloatBallConfig by Gson.
      String latestString = EncryptSP.getString("sp.key.float_ball_config", null);
      if (latestString == null){
         return null;
      }else{
         return new Gson().fromJson(latestString, FloatBallConfig.class);
      }
   }

   public static void updateLocalAdConfig(){
      // A null sourceType leaves adSource unchanged; getAdConfig likewise only overwrites adSource
      // from the stored config when this value is null.
      Integer sourceType = OfflineConfig.instance.sourceType;
      if(sourceType != null){
          adSource = sourceType;
      }
   }

   static boolean isSyncing(){
      // True for both 1 and 2, so ConfigObserver stops triggering requests once a sync has
      // produced data.
      return syncState != 0;
   }

   static void releaseObserver() {
      // Clearing the field under the lock lets registerObserver create a fresh observer right
      // away, while the posted task handles the old one on the main thread.
      synchronized ("AdConfig") {
         if (netObserver != null){
            ConfigObserver configObserver = netObserver;
            netObserver = null;
            GameCoreInitializer.get().mainThreadHandler.post(new ObserverReleaseTask(configObserver));
         }
      }
   }

   static void registerObserver(){
      synchronized ("AdConfig") {
         // Creates a new observer only when none is held; its registration is posted to the main
         // thread handler.
         if (netObserver == null){
            netObserver = new ConfigObserver();
            GameCoreInitializer.get().mainThreadHandler.post(new ObserverRegisterTask(netObserver));
         }
      }
   }

   static void requestLocalConfig(){
      // AdConfigSyncCallback calls this after every sync without data; the flag limits the local
      // load to the first such call.
      if (localConfigRequested == false){
         localConfigRequested = true;
         GadLogger.info("GAD_Process","Request local ad config from pa while connect service fail.");
         LocalConfigManager.instance.loadLocalConfig();
      }
   }

   static void requestAdConfig(AdTracker tracker){
      // Starts only when no sync is recorded; the task itself sets syncState to 1 once it runs,
      // not here.
      if (AdConfigHelper.syncState == 0){
         AdConfigRequestTask task = new AdConfigRequestTask(tracker);
         TaskExecutor.executor.execute(task);
      }
   }

   static void saveOfflineConfig(JSONObject cloudConfig){
      // offline_ad_enable is read from configs: "1" stores true, "0" stores false, and any other
      // or missing value leaves the stored flag untouched.
      JSONObject cloudConfigs = cloudConfig.optJSONObject("configs");
      if (cloudConfigs != null){
         String offlineEnable = cloudConfigs.optString("offline_ad_enable");
         if (!TextUtils.isEmpty(offlineEnable)){
            if ("1".equals(offlineEnable)){
               EncryptSP.putBoolean("offline_ad_enable", true);
            }else if ("0".equals(offlineEnable)){
               EncryptSP.putBoolean("offline_ad_enable", false);
            }
         }
      }
      // safeTime defaults to 60 when absent, and zero or negative values also become 60, so -5 is
      // stored as 60.
      int time = cloudConfig.optInt("safeTime",60);
      if (time <= 0){
         time = 60;
      }
      EncryptSP.putInt("offline_ad_delay_time",time);
   }

   static void initHsSdk(){
      //未设置preload_hs且本地无广告配置时，预初始化hs SDK
      if (EncryptSP.getInt("preload_hs",-1) == -1 && TextUtils.isEmpty(getCachedConfig())){
         String hsAppId = "";
         InputStream is = null;
         try {
            is = CoreUtil.getContext().getAssets().open("game_sdk_config.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer);
            // An empty environment counts as release; release reads the "online" section with
            // testEnv off, while any other name, such as "dev", reads the section of that name
            // with testEnv on.
            String targetEnv = GameCoreInitializer.get().env;
            if(TextUtils.isEmpty(targetEnv)){
               targetEnv = "release";
            }
            if("release".equals(targetEnv)){
               testEnv = false;
               targetEnv = "online";
            } else {
               testEnv = true;
            }
            JSONObject jsonObject = new JSONObject(json);
            // A missing section throws and is logged with the same missing-file message as an
            // absent asset, leaving hsAppId empty.
            hsAppId = jsonObject.getJSONObject(targetEnv).optString("HS_app_id","");
         } catch (Exception e) {
            GadLogger.error("GAD_Info","The game_sdk_config.json file cannot be found in \\src\\main\\assets " +
                    "in the Android project");
         } finally {
            if(is != null){
               try {
                  is.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
         }
         // Initialization happens only with a non-empty app ID; the start time is handed to the
         // cloud-complete listener.
         if (!TextUtils.isEmpty(hsAppId)){
            GadLogger.info("GAD_Info","Preload hs while get ad config.");
            long hsPreloadStartTime = System.currentTimeMillis();
            TAdManager.init(GameCoreInitializer.get().application,
                    new TAdManager.AdConfigBuilder()
                            .setAppId(hsAppId)
                            .testDevice(testEnv)
                            .setDebug(GameCoreInitializer.get().debuggable)
                            .setCloudCompleteListener(new CloudCompleteListener(hsPreloadStartTime))
                            .build());
         }else{
            GadLogger.error("GAD_Info","Can not get hs app id, please check.");
         }
      }
   }

   /**
    * 保存广告配置，更新SP数据
    */
   static void saveAdConfig(String config) {
      // Same guard as getAdConfig: refuses to run while this thread already holds the class lock.
      if (Thread.holdsLock(AdConfigHelper.class)){
         throw new IllegalStateException("即将进入堆栈溢出啦");
      }
      synchronized (AdConfigHelper.class) {
         // Only the store is updated; the cachedConfig field keeps any value it already had.
         EncryptSP.putString("sp.key.adconfig", config);
      }
   }

   /**
    * Returns the cached config without waiting; the network request is handed to a single-thread
    * pool so this synchronized method does not block on it.
    */
   private static synchronized String loadAdConfig(AdTracker tracker) {
      String config = getCachedConfig();
      SingleThreadPoolUtil.execute(new Runnable() {
         @Override
         public void run() {
            requestAdConfig(tracker);
         }
      });
      GameSDKUtils.LOG.i("Get adconfig from storage is " + config);
      return config;
   }

   static void incrementRetry(){
      // Called from AdConfigSyncCallback.end once per finished attempt.
      retryCount++;
   }
}
