/*
 * Keeps a list of float ad entries and fetches them page by page through a FloatAdLoader on a
 * single worker thread. The list is stored as JSON: in plain shared preferences outside the
 * "release" environment, and through EncryptSP in release. Construction reads the stored list into
 * cachedAds and starts the first page request, then hands cachedAds to an ImageSyncService, which
 * serves getAd(). Each page result goes to handleLoadResult, which appends it to adList and asks
 * for further pages. After the last page it merges adList into cachedAds, saves the list and
 * starts a sync. A failed request is retried up to three times, 30 s apart, and a network-state
 * observer is registered on the main thread.
 */
package com.transsion.gamead.impl.floatad;

import static com.transsion.gamecore.util.GameSDKUtils.LOG;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.transsion.core.utils.SharedPrefUtils;
import com.transsion.gamead.AdInitializer;
import com.transsion.gamead.bean.AdInfo;
import com.transsion.gamead.logging.AdTrackerType;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.track.TrackerHelper;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ImageSwitcher {
    private static ImageSwitcher instance;

    /**
     * Only writeLock is taken here, around the page append and the pageIndex increment in
     * handleLoadResult.
     */
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    private final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();

    @NonNull private final AdLoader adLoader;
    /**
     * adList collects items from the pages as they arrive; cachedAds is the list that is persisted
     * and shared with the sync service.
     */
    private CopyOnWriteArrayList<AdInfo> adList = new CopyOnWriteArrayList<>();

    private CopyOnWriteArrayList<AdInfo> cachedAds = new CopyOnWriteArrayList<>();
    private final int pageSize;
    /**
     * Page number passed to the loader, starting at 1 and advanced by one after each handled page.
     */
    private int pageIndex = 1;
    /**
     * -2 means no page has been handled yet, so requestMoreIfNeeded keeps loading. -1 marks a
     * failed request. Any other value is the total number of items the paging should reach.
     */
    private int expectedCount = -2;

    private ImageSyncService syncService;
    CopyOnWriteArrayList<AdListListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * True while any of the sync service's pending, running, failed or retry task collections is
     * non-empty.
     */
    public boolean hasPendingRequests(){
        return syncService.pendingTasks.size() + syncService.runningTasks.size()
                + syncService.failedTasks.size() + syncService.retryTasks.size() > 0;
    }

    public static interface AdLoader {}

    public interface LoadCallback<T> {}

    public static interface AdListListener {
        void onAdStateChanged(AdInfo newItem, boolean newState, String oldUrl);
        void onAdChanged(AdInfo newItem);
        void onAdsRefreshed();
    }

    /**
     * loadFromStorage must run before the ImageSyncService is built, because it replaces cachedAds
     * with a new list object and the service must receive that list.
     */
    private ImageSwitcher(@NonNull AdLoader loader, int pageSize) {
        adLoader = loader;
        this.pageSize = pageSize;

        loadFromStorage();

        loadAds();

        syncService = new ImageSyncService(cachedAds, new SyncCallback(this));
    }

    @SuppressWarnings("unchecked")
    private void loadFromStorage(){
        String json = null;
        // Outside the "release" environment the list sits unencrypted in the "float_list"
        // preferences; in release it is read through EncryptSP under the same key.
        if(!GameCoreInitializer.get().getEnv().equals("release")) {
            json = SharedPrefUtils.getInstance("float_list").getString("sp.key.image.list", "[]");
        }else {
            json = EncryptSP.getString("sp.key.image.list", "[]");
        }

        // The default "[]" parses to an empty list, so only an empty string keeps the initial
        // list.
        if(TextUtils.isEmpty(json)){
            return;
        }

        Gson gson = new Gson();
        cachedAds = gson.fromJson(json, new TypeToken<CopyOnWriteArrayList<AdInfo>>(){}.getType());
        LOG.info("Float: load()-> load float ad info form storage. " + " , size = " + cachedAds.size());
    }

    @SuppressWarnings("unchecked")
    final void loadAds(){

        if(adLoader == null){
            return;
        }

        // The static flag blocks a second request until WeakLoadCallback.onLoadResult clears it.
        if(isRequesting)
            return;

        isRequesting = true;

        // The load runs on the single-thread pool with the current pageIndex and pageSize, which
        // getInstance sets to 100.
        SingleThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                ((FloatAdLoader)adLoader).load(new WeakLoadCallback(ImageSwitcher.this), pageIndex, pageSize);
            }
        });
    }

    /**
     * Example with expectedCount 250: pages return 100, 100 and 50 items. After the second page
     * adList holds 200, which is below 250, so page 3 is requested. After the third page it holds
     * 250, so the merge runs. An expectedCount of -1 leaves every list untouched.
     */
    static void handleLoadResult(ImageSwitcher outer, LoadCallback innerCallBack, Integer totalCount, List adItems, int expectedCount){
        if(expectedCount == -1){
            return;
        }
        outer.expectedCount = expectedCount;
        int count = adItems == null ? 0 : adItems.size();
        outer.writeLock.lock();
        for(int i=0; i<count; i++){
            AdInfo item = (AdInfo) adItems.get(i);
            // Null entries are logged and skipped, so the count of stored items can be lower than
            // count.
            if(item != null){
                outer.adList.add(item);
            }else{
                LOG.warn("Float: add item is null. index is " + i);
            }
        }
        outer.pageIndex += 1;
        outer.writeLock.unlock();

        // Pages are requested until adList reaches expectedCount or a page brings no items. The
        // merge below runs only after the last page.
        boolean more = count > 0 && outer.requestMoreIfNeeded();
        if(more){
            return;
        }

        // mark all saved items expired, then refresh the matching ones and add the new ones.
        for(AdInfo item : outer.cachedAds){
            item.expired = true;
        }

        for(AdInfo item : outer.adList){
            AdInfo synced = null;
            // Entries are matched by id. A matching saved entry keeps its object, takes the new
            // fields through clone(item) and loses its expired mark. Saved entries missing from
            // adList stay in cachedAds but remain expired.
            for(AdInfo saved : outer.cachedAds){
                if(item.id.equals(saved.id)){
                    synced = saved;
                    synced.clone(item);
                    synced.expired = false;
                    break;
                }
            }

            if(synced == null){
                synced = item;
                outer.cachedAds.add(synced);
            }
        }

        // The merged list is persisted before the sync service is told to process it.
        outer.saveToStorage();

        outer.syncService.sync();
    }

    public static ImageSwitcher getInstance(){
        if(instance == null){
            // Double-checked lazy creation: the loader gets the shared request client and the ad
            // tracker.
            synchronized (ImageSwitcher.class){
                if(instance == null){
                    AdLoader loader = new FloatAdLoader(AdInitializer.getInstance().getRequestClient(), TrackerHelper.getTracker(AdTrackerType.class));
                    Executor executor = AdInitializer.getInstance().executor;
                    instance = new ImageSwitcher(loader, 100);
                }
            }
        }

        return instance;
    }

    /**
     * Uses the same environment rule and key as loadFromStorage, so a save is read back by the
     * next start.
     */
    final void saveToStorage(){
        String value = new Gson().toJson(cachedAds);
        if(!GameCoreInitializer.get().getEnv().equals("release")) {
            SharedPrefUtils.getInstance("float_list").putString("sp.key.image.list", value);
        }else {
            EncryptSP.putString("sp.key.image.list", value);
        }
    }

    /**
     * Holds the switcher weakly; if it has been collected, the result is dropped.
     */
    public static class WeakLoadCallback implements LoadCallback{
        private final WeakReference<ImageSwitcher> switcherRef;

        public WeakLoadCallback(ImageSwitcher switcher){
            this.switcherRef = new WeakReference<>(switcher);
        }

        public void onLoadResult(Integer totalCount, List adItems, int expectedCount) {
            ImageSwitcher switcher = switcherRef.get();
            if(switcher == null ){
                return;
            }

            // The flag is cleared first so that a retry, a reload or a follow-up page can start a
            // new request.
            isRequesting = false;

            if(expectedCount == -1){
                // retryCount counts consecutive failures. Up to three retries are scheduled 30 s
                // apart while the network state is not -1. On the fourth failure, or when the
                // state is -1, handleLoadResult returns at once, the counter resets and any
                // scheduled retry is removed. Either way, the network observer is added.
                retryCount ++;

                if(retryCount <= 3 && NetStateSync.getNetState() != -1) {
                    LOG.verbose("Float: Ad request failed, try after " + RETRY_DELAY_MILLIS + " try times " + retryCount);
                    GameCoreInitializer.get().mainThreadHandler.postDelayed(getInstance().retryRunnable, RETRY_DELAY_MILLIS);
                }else {
                    LOG.verbose("Float: try finished and still failed.");
                    handleLoadResult(switcher, this, totalCount, adItems, expectedCount);
                    retryCount = 0;
                    GameCoreInitializer.get().mainThreadHandler.removeCallbacks(getInstance().retryRunnable);
                }

                addNetStateObserver2(getInstance());
            }else {
                // On success the page is handled, the retry state is reset and the network
                // observer is dropped.
                handleLoadResult(switcher, this, totalCount, adItems, expectedCount);
                retryCount = 0;
                GameCoreInitializer.get().mainThreadHandler.removeCallbacks(getInstance().retryRunnable);
                removeNetStateObserver(getInstance());
            }
        }
    }

    static boolean isRequesting = false;

    public static int retryCount = 0;
    private static final long RETRY_DELAY_MILLIS = 1000 * 30;

    Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            // Reloads only if more items are needed. A failed request does not change
            // expectedCount, so on a first failure it is still -2 and the load repeats.
            if(requestMoreIfNeeded()){
                LOG.verbose("Float: Ad load failed, try again. " + getClass().getSimpleName() + " try " + retryCount);
            }
        }
    };

    public boolean requestMoreIfNeeded(){
        // Examples: -2 always loads; 200 items against 250 loads; 250 against 250 returns false.
        if(adList.size() < expectedCount || expectedCount == -2){
            loadAds();
            return true;
        }
        LOG.info("Float: request finished.");
        return false;
    }

    public AdInfo getAd(){
        return syncService.nextAd();
    }

    public void addListener(AdListListener listener){
        listeners.add(listener);
    }

    /**
     * Non-null while an observer is registered or waiting to be registered. It is read and written
     * under synchronized(outer).
     */
    private volatile Observer<Integer> netStateObserver;

    static void addNetStateObserver2(ImageSwitcher outer){
        synchronized (outer){
            if(outer.netStateObserver != null){
                LOG.verbose("Float: addNetStateObserver()-> ever add observer");
                return;
            }

            NetStateSync.getNetState();
            outer.netStateObserver = new NetStateObserver(outer);

            // observeForever on LiveData must be called on the main thread, so the registration is
            // posted there.
            GameCoreInitializer.get().mainThreadHandler.post(new AddNetObserverTask(outer, outer.netStateObserver));
        }
    }

    static void removeNetStateObserver(ImageSwitcher outer){
        synchronized (outer){
            final Observer<Integer> observer = outer.netStateObserver;
            if(observer != null){
                // The field is cleared under the lock, so a later addNetStateObserver2 can
                // register a fresh observer.
                outer.netStateObserver = null;
                GameCoreInitializer.get().mainThreadHandler.post(new RemoveNetObserverTask(outer, observer));
            }
        }
    }

    static class AddNetObserverTask implements Runnable {
        final ImageSwitcher switcher;
        final Observer netStateObserver;

        AddNetObserverTask(ImageSwitcher switcher, Observer observer){
            this.switcher = switcher;
            this.netStateObserver = observer;
        }

        @Override
        public void run() {
            LOG.verbose("Float: run()-> add net observer");
            NetStateSync.getNetStateLiveData().observeForever(netStateObserver);
        }
    }

    static class RemoveNetObserverTask implements Runnable {
        final ImageSwitcher switcher;
        final Observer observer;

        RemoveNetObserverTask(ImageSwitcher switcher, Observer observer){
            this.switcher = switcher;
            this.observer = observer;
        }

        @Override
        public void run() {
            LOG.verbose("Float: run()-> remove net observer");
            NetStateSync.getNetStateLiveData().removeObserver(observer);
        }
    }

    static class ReloadTask implements Runnable {
        final NetStateObserver outer;
        ReloadTask(NetStateObserver outer){
            this.outer = outer;
        }

        @Override
        public void run() {
            // Reloads through the singleton, and only when the network state is not -1 and no
            // request is marked running.
            if(NetStateSync.getNetState() != -1 && !ImageSwitcher.isRequesting){
                ImageSwitcher.getInstance().loadAds();
            }
        }
    }
}
