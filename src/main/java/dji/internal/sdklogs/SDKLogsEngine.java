/*
 * Records SDK activity as log entries in a log book, and keeps, archives and uploads the resulting
 * log folders on external storage. Protocol packs and their callbacks come in through the
 * pack-listener methods, and cache getters, setters, actions and value changes come in through a
 * listener installed on the SDK cache. Each becomes an entry only after passing one shared gate:
 * the global switch, a per-category switch and a 20 ms spacing since the last accepted entry.
 * Product changes, seen through cache listeners and EventBus events, decide the per-product folder
 * the log book writes into. archiveLogs and destroy both end the session first, which saves the
 * log book, and then run the disk-usage policies.
 */
package dji.internal.sdklogs;

import android.os.Environment;
import android.text.TextUtils;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.internal.analytics.helper.DJIAnalyticsHeaderManager;
import dji.internal.analytics.listener.ProductLifecycleListener;
import dji.internal.network.DJIFeatureFlags;
import dji.internal.network.NetworkCallbacks;
import dji.internal.network.NetworkManager;
import dji.internal.sdklogs.file.DJIDiskUsageManager;
import dji.internal.sdklogs.file.DJIManagedFolder;
import dji.internal.sdklogs.file.policies.DJISizeDiskUsagePolicy;
import dji.internal.sdklogs.file.policies.DJIZipDiskUsagePolicy;
import dji.internal.sdklogs.model.DJISDKLogBook;
import dji.internal.sdklogs.model.DJISDKLogEntry;
import dji.internal.util.FileUtils;
import dji.log.DJILog;
import dji.midware.product.DJIProductManager;
import dji.midware.product.DJIProductManager.DJIProductType;
import dji.midware.product.DJIProductManager.DJIRemoteControllerType;
import dji.midware.data.pack.base.Pack;
import dji.midware.data.pack.base.ReceivePack;
import dji.midware.data.pack.base.SendPack;
import dji.midware.data.manager.P3.DataManager;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdksharedlib.DJISDKCache;
import dji.sdksharedlib.extension.KeyHelper;
import dji.sdksharedlib.listener.DJIParamAccessListener;
import dji.sdksharedlib.listener.DJISDKCacheInteractionListener;
import dji.sdksharedlib.metadata.DJIParamKey;
import dji.sdksharedlib.metadata.ParamKey;
import dji.sdksharedlib.store.DJISDKCacheParamValue;
import dji.thirdparty.eventbus.EventBus;
import dji.thirdparty.rx.Observable;
import dji.thirdparty.rx.Observer;
import dji.thirdparty.rx.Subscriber;
import dji.thirdparty.rx.functions.Func1;
import dji.thirdparty.rx.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * A lazily created singleton; building it hooks into packs, EventBus and the cache, and writes the
 * session start entry.
 */
public class SDKLogsEngine implements DataManager.PackListener {

    private static final String TAG = "SDKLogsEngine";

    /**
     * Actor and action strings below become the actor, action and argument text of each entry.
     */
    private static final String SESSION_ACTOR = "Logs Collector";
    private static final String SESSION_START_ACTION = "Session Start";
    private static final String SESSION_STOP_ACTION = "Session Stop";
    private static final String PACK_ACTOR = "DJIPackManager";
    private static final String PACK_ARGUMENTS_SCHEMA = "";
    private static final String CALL_BACK_ACTION = "Block Callback";
    private static final String SEND_PACK_ACTION_SCHEMA = "Send_%s";
    private static final String RECEIVE_PACK_ACTION_SCHEMA = "Receive_%s";
    private static final String UTC_TIME_PATTERN = "yyyy-MM-dd'_'HH:mm:ss'_UTC'";
    private static final String VALUE_CHANGE_ACTION = "Value Change";
    private static final String VALUE_CHANGE_ACTOR = "SDKCache";
    private static final String VALUE_CHANGE_SCHEMA = "Key=%s;Old=%s;NewValue=%s";

    /**
     * Entries are capped at 50 per second across all categories, so MIN_ELAPSED_TIME is 1000 / 50
     * = 20 ms.
     */
    private static final long MAX_FREQUENCY = 50;
    private static final long MIN_ELAPSED_TIME = 1000 / MAX_FREQUENCY;
    public static final String DEFAULT_STRING_VALUE = "N/A";
    public static final String DEFAULT_PRODUCT_NAME = "unknown";

    private static final long LOG_DIR_MAX_SIZE_IN_MB = 400;
    private static final long LOG_DIR_SIZE_THRESHOLD = 157286400L;
    private static final long PRODUCT_DIR_MAX_ZIP_SIZE_IN_MB = 1;
    /**
     * Set on the first call to getArchivedLogDirectoryPath, which also creates
     * managedArchiveLogFolder; until then both stay null.
     */
    private String archivedLogsFolderPath;
    private DJIManagedFolder managedArchiveLogFolder;

    /**
     * Kept as fields so destroy can pass the same instances to stopListening.
     */
    private DJIParamAccessListener connectionListener = null;
    private DJIParamAccessListener productNameListener = null;

    /**
     * Categories checked by shouldRegisterEventWithType; Manual skips the per-category switches
     * but not the global switch or the rate limit.
     */
    private static enum DJISDKLogEventType {
        Manual,
        PublicAPI,
        CallBack,
        SendPack,
        ReceivePack,
        SDKCache;
    }

    /**
     * collectionEnabled gates every entry; the collect flags switch off single categories and
     * nothing in the shown code changes them.
     */
    private boolean collectionEnabled = true;
    private boolean collectPublicAPI = true;
    private boolean collectSendPack = true;
    private boolean collectReceivePack = true;
    private boolean collectCallbacks = true;
    private boolean collectSDKCache = true;

    /**
     * Receives every accepted entry; its ready-to-write state is turned off during product
     * switches and session stops.
     */
    private DJISDKLogBook currentLogBook = new DJISDKLogBook();
    private String productName = DEFAULT_PRODUCT_NAME;
    private static final DJIProductType DEFAULT_PRODUCT_TYPE = DJIProductType.None;
    /**
     * Compared with the current product type in updateProduct so repeated notices of the same
     * product do nothing.
     */
    private DJIProductType lastProductType = DEFAULT_PRODUCT_TYPE;
    private DJIManagedFolder managedSDKLogFolder;
    private DJIManagedFolder managedProductLogFolder;
    private String sdkLogsFolderPath = null;
    /**
     * Time of the last accepted entry in milliseconds, shared by all categories; only accepted
     * entries move it.
     */
    private long lastRegisteredTime = 0;
    private static SDKLogsEngine instance;
    /**
     * Value changes are logged only when their component or sub-component is in this set.
     */
    private Set<String> cacheComponentWhiteList = DJILogFilters.CACHE_COMPONENT_WHITE_LIST;

    /**
     * Synchronized so two threads calling at once cannot build two engines and register two
     * listeners.
     */
    public static synchronized SDKLogsEngine getInstance() {
        if (instance == null) {
            instance = new SDKLogsEngine();
        }
        return instance;
    }

    /**
     * Runs once per process through getInstance; the start-session entry at the end passes because
     * collectionEnabled starts true and lastRegisteredTime is 0.
     */
    private SDKLogsEngine() {
        super();
        // At start of constructor we should start listening for pack changes
        DataManager.getInstance().registerListener(this);
        // EventBus delivers posted product-type and remote-controller-type objects to the
        // onEventBackgroundThread methods below.
        EventBus.getDefault().register(this);
        // getLogDirectoryPath also registers the SDK log folder with the disk-usage manager, so
        // managedSDKLogFolder is set from here on.
        final File logDir = new File(getLogDirectoryPath());
        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        // default setup
        DJISDKCache.getInstance().init();
        // The cache is initialised before the interaction listener and key listeners are attached
        // to it.
        DJISDKCache.getInstance().setInteractionListener(getCacheInteractionListener());
        DJIParamKey isConnectedKey = KeyHelper.getProductKey("Connection");
        DJIParamKey modelNameKey = KeyHelper.getProductKey("ModelName");
        connectionListener = new DJIParamAccessListener() {
            @Override
            public void onValueChange(final ParamKey key, DJISDKCacheParamValue oldValue, final DJISDKCacheParamValue newValue) {
                updateProduct();
            }
        };
        productNameListener = new DJIParamAccessListener() {
            @Override
            public void onValueChange(final ParamKey key, DJISDKCacheParamValue oldValue, final DJISDKCacheParamValue newValue) {
                updateProduct();
            }
        };
        // Changes to either the connection or the model-name key make updateProduct re-read the
        // product type.
        DJISDKCache.getInstance().startListeningForUpdates(isConnectedKey, connectionListener, false);
        DJISDKCache.getInstance().startListeningForUpdates(modelNameKey, productNameListener, false);

        startLoggingSession();
    }


    /**
     * Ignores the event's value; updateProduct reads the type from the product manager itself.
     */
    public void onEventBackgroundThread(DJIProductType productType) {
        updateProduct();
    }

    public void onEventBackgroundThread(DJIRemoteControllerType remoteControllerType) {
        updateProduct();
    }

    /**
     * A null flag set leaves collection on; the result is also passed to the lifecycle listener so
     * both agree.
     */
    public void updateConfigBasedOnFlags(DJIFeatureFlags featureFlags) {
        if (featureFlags != null) {
            collectionEnabled = featureFlags.isSDKLogsEnabled();
        } else {
            collectionEnabled = true;
        }
        ProductLifecycleListener.getInstance().setIsSDKLogEnabled(collectionEnabled);
    }

    /**
     * Returns the archive folder path after making sure the folder exists on disk.
     */
    private String createArchiveDirectoryIfNeeded() {
        String archivedLogFolderPath = getArchivedLogDirectoryPath();
        FileUtils.createDirectoryIfNeededAtPath(archivedLogFolderPath);
        return archivedLogFolderPath;
    }

    /**
     * Example: name "abc" gives "<archive folder>/abc.zip".
     */
    private Observable<Boolean> createArchiveLogWithName(String fileName, List<File> files) {
        String logFilePath = String.format("%s/%s.zip", getArchivedLogDirectoryPath(), fileName);
        return FileUtils.createZipFromFiles(logFilePath, files, true);
    }

    /**
     * Does nothing while collection is off, so no product folder is made during a stopped session.
     */
    private void createProductLogDirectoryIfNeeded() {
        if (!collectionEnabled) {
            return;
        }
        FileUtils.createDirectoryIfNeededAtPath(getProductLogDirectoryPath());
    }

    /**
     * Spaces become underscores, so "My Drone" names the folder "My_Drone".
     */
    private String folderNamePathComponentFromProductString(String productName) {
        return productName.replace(" ", "_");
    }

    /**
     * The first call builds the path under external storage and registers the folder with a size
     * policy capped at 400 MB; later calls return the cached path.
     */
    private String getArchivedLogDirectoryPath() {
        if (TextUtils.isEmpty(archivedLogsFolderPath)) {
            archivedLogsFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DJI/Archived_logs";
            managedArchiveLogFolder = new DJIManagedFolder(archivedLogsFolderPath);
            DJISizeDiskUsagePolicy sizeDiskUsagePolicy = new DJISizeDiskUsagePolicy();
            sizeDiskUsagePolicy.setMaxSizeInMB(LOG_DIR_MAX_SIZE_IN_MB);
            managedArchiveLogFolder.addPolicy(sizeDiskUsagePolicy);
            DJIDiskUsageManager.getInstance().addManagedFolders(managedArchiveLogFolder);
        }
        return archivedLogsFolderPath;
    }

    /**
     * Maps each cache call to an entry: getters, setters and actions become invocations, with the
     * setter's new value or the action's params as arguments.
     */
    private DJISDKCacheInteractionListener getCacheInteractionListener() {
        return new DJISDKCacheInteractionListener() {
            @Override
            public void onGetterCall(String component, Integer componentIndex, String subComponent, Integer subComponentIndex, String param) {
                registerInvocation(component, subComponent, param);
            }

            @Override
            public void onSetterCall(String component, Integer componentIndex, String subComponent, Integer subComponentIndex, String param, Object newValue) {
                registerInvocation(component, subComponent, param, newValue);
            }

            @Override
            public void onActionCall(String component, Integer componentIndex, String subComponent, Integer subComponentIndex, String action, Object... params) {
                registerInvocation(component, subComponent, action, params);
            }

            @Override
            public void onValueChange(String component, Integer componentIndex, String subComponent, Integer subComponentIndex, String param, Object oldValue, Object newValue) {
                registerValueChange(component, subComponent, param, oldValue, newValue);
            }
        };
    }

    /**
     * Same lazy pattern as the archive path: the first call builds the path and registers the SDK
     * log folder with a 400 MB size policy.
     */
    private String getLogDirectoryPath() {
        if (TextUtils.isEmpty(sdkLogsFolderPath)) {
            sdkLogsFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DJI/SDK_logs";
            managedSDKLogFolder = new DJIManagedFolder(sdkLogsFolderPath);
            DJISizeDiskUsagePolicy sizeDiskUsagePolicy = new DJISizeDiskUsagePolicy();
            sizeDiskUsagePolicy.setMaxSizeInMB(LOG_DIR_MAX_SIZE_IN_MB);
            managedSDKLogFolder.addPolicy(sizeDiskUsagePolicy);
            DJIDiskUsageManager.getInstance().addManagedFolders(managedSDKLogFolder);
        }
        return sdkLogsFolderPath;
    }

    /**
     * Builds a new formatter each call, formats the current time in GMT as date, underscore, time
     * and an "_UTC" suffix, and is used to name archives.
     */
    public static String getUTCTimeStamp() {
        long now = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat(UTC_TIME_PATTERN,
                Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        dateFormat.setLenient(false);
        return dateFormat.format(new Date(now));
    }

    /**
     * Null arguments are skipped; each other one adds "type=value;", so an Integer 5 adds
     * "integer=5;". The entry is gated as PublicAPI, and this includes session start and stop.
     */
    private void registerAction(String action, String actor, Object... args) {
        StringBuilder argsString = new StringBuilder();
        for (Object arg : args) {
            if (arg != null && arg.getClass() != null) {
                argsString.append(usableValueRepresentationOfArgument(arg)).append(";");
            }
        }
        // The argument text is built before this check, so a rejected call still pays for building
        // it.
        if (shouldRegisterEventWithType(DJISDKLogEventType.PublicAPI)) {
            DJISDKLogEntry entry = new DJISDKLogEntry();
            entry.setActor(actor);
            entry.setAction(action);
            entry.setArguments(argsString.toString());
            currentLogBook.addEntry(entry);
        }
    }

    /**
     * Here the pack listener's message becomes the actor, unlike sent and received packs, whose
     * actor is fixed.
     */
    private void registerCallBack(Pack pack, String message) {
        if (shouldRegisterEventWithType(DJISDKLogEventType.CallBack)) {
            DJISDKLogEntry entry = new DJISDKLogEntry();
            entry.setActor(message);
            entry.setAction(String.format(CALL_BACK_ACTION));
            entry.setArguments(usableValueRepresentationOfPack(pack, PACK_ARGUMENTS_SCHEMA));
            entry.setPack(pack);
            currentLogBook.addEntry(entry);
        }
    }

    /**
     * The sub-component, when present, is the actor; otherwise the component is.
     */
    private void registerInvocation(String component, String subComponent, String action, Object... args) {
        if (TextUtils.isEmpty(subComponent)) {
            registerAction(action, component, args);
        } else {
            registerAction(action, subComponent, args);
        }
    }

    private void registerLoggingSessionBeginning() {
        registerAction(SESSION_START_ACTION, SESSION_ACTOR);
    }

    private void registerLoggingSessionEnding() {
        registerAction(SESSION_STOP_ACTION, SESSION_ACTOR);
    }

    /**
     * Packs that are neither SendPack nor ReceivePack are dropped without an entry.
     */
    private void registerPack(Pack pack, String identifier) {
        if (pack instanceof SendPack) {
            registerSendPack(pack, identifier);
        } else if (pack instanceof ReceivePack) {
            registerReceivePack(pack, identifier);
        }
    }

    /**
     * The action embeds the identifier, so identifier "X" gives action "Receive_X".
     */
    private void registerReceivePack(Pack pack, String identifier) {
        if (shouldRegisterPack(pack)) {
            DJISDKLogEntry entry = new DJISDKLogEntry();
            entry.setPack(pack);
            entry.setActor(PACK_ACTOR);
            entry.setAction(String.format(RECEIVE_PACK_ACTION_SCHEMA, identifier));
            entry.setArguments(usableValueRepresentationOfPack(pack, PACK_ARGUMENTS_SCHEMA));
            currentLogBook.addEntry(entry);
        }
    }

    /**
     * Same as the receive path with the "Send_%s" action, so identifier "X" gives "Send_X".
     */
    private void registerSendPack(Pack pack, String identifier) {
        if (shouldRegisterPack(pack)) {
            DJISDKLogEntry entry = new DJISDKLogEntry();
            entry.setActor(PACK_ACTOR);
            entry.setAction(String.format(SEND_PACK_ACTION_SCHEMA, identifier));
            entry.setArguments(usableValueRepresentationOfPack(pack, PACK_ARGUMENTS_SCHEMA));
            entry.setPack(pack);
            currentLogBook.addEntry(entry);
        }
    }

    /**
     * The key path joins the non-empty parts with "/": component "Battery", no sub-component,
     * param "Voltage" gives "Battery/Voltage".
     */
    private void registerValueChange(String component, String subComponent, String param, Object oldValue, Object newValue) {
        if (shouldRegisterEventWithType(DJISDKLogEventType.SDKCache)) {
            // The component or the sub-component matching the whitelist is enough.
            if (cacheComponentWhiteList.contains(component) || cacheComponentWhiteList.contains(subComponent)) {
                StringBuilder builder = new StringBuilder();
                builder.append(component);
                if (!TextUtils.isEmpty(subComponent)) {
                    builder.append("/").append(subComponent);
                }
                if (!TextUtils.isEmpty(param)) {
                    builder.append("/").append(param);
                }
                // Cache wrappers are unwrapped to their data so the entry shows the value itself;
                // String.format prints a null value as "null".
                Object actualOldValue = (oldValue instanceof DJISDKCacheParamValue) ? ((DJISDKCacheParamValue) oldValue).getData() : oldValue;
                Object actualNewValue = (newValue instanceof DJISDKCacheParamValue) ? ((DJISDKCacheParamValue) newValue).getData() : newValue;
                String arguments = String.format(VALUE_CHANGE_SCHEMA, builder.toString(), actualOldValue, actualNewValue);
                DJISDKLogEntry entry = new DJISDKLogEntry();
                entry.setActor(VALUE_CHANGE_ACTOR);
                entry.setAction(VALUE_CHANGE_ACTION);
                entry.setArguments(arguments);
                currentLogBook.addEntry(entry);
            }
        }
    }

    /**
     * Checks run in order: global switch, rate limit, then category; lastRegisteredTime moves only
     * when true is returned.
     */
    private boolean shouldRegisterEventWithType(DJISDKLogEventType type) {
        if (!collectionEnabled) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        // With the last entry at t=1000, an event at t=1015 is dropped (15 < 20) and one at t=1020
        // passes.
        if (currentTime - lastRegisteredTime < MIN_ELAPSED_TIME) {
            return false;
        }
        if (type == DJISDKLogEventType.Manual) {
            lastRegisteredTime = currentTime;
            return true;
        }
        // Each clause fails only when its category is both the one asked about and switched off.
        if ((collectPublicAPI || type != DJISDKLogEventType.PublicAPI)
                && (collectCallbacks || type != DJISDKLogEventType.CallBack)
                && (collectSendPack || type != DJISDKLogEventType.SendPack)
                && (collectReceivePack || type != DJISDKLogEventType.ReceivePack)
                && (collectSDKCache || type != DJISDKLogEventType.SDKCache)) {
            lastRegisteredTime = currentTime;
            return true;
        }
        return false;
    }

    /**
     * Any pack that is not a SendPack is gated as a ReceivePack.
     */
    private boolean shouldRegisterPack(Pack pack) {
        if (pack instanceof SendPack) {
            return shouldRegisterEventWithType(DJISDKLogEventType.SendPack);
        } else {
            return shouldRegisterEventWithType(DJISDKLogEventType.ReceivePack);
        }
    }

    /**
     * Acts only once a product name other than "unknown" is known.
     */
    private void startCollectionIfPossible() {
        if (!TextUtils.isEmpty(productName) && !productName.equals(DEFAULT_PRODUCT_NAME)) {
            createProductLogDirectoryIfNeeded();
            // add zip policy to managed product log folder, make managed folder for the product also
            if (managedProductLogFolder == null || !managedProductLogFolder.getFolderPath().equals(getProductLogDirectoryPath())) {
                // A new managed folder is made when none exists or the product path has changed,
                // and it carries a zip policy with a 1 MB cap.
                managedProductLogFolder = new DJIManagedFolder(getProductLogDirectoryPath());
                DJIZipDiskUsagePolicy zipDiskUsagePolicy = new DJIZipDiskUsagePolicy();
                zipDiskUsagePolicy.setMaxSizeInMB(PRODUCT_DIR_MAX_ZIP_SIZE_IN_MB);
                managedProductLogFolder.addPolicy(zipDiskUsagePolicy);
                DJIDiskUsageManager.getInstance().addManagedFolders(managedProductLogFolder);
            }
            // Called whether or not the managed folder was replaced, so the log book gets files
            // for the current product.
            currentLogBook.createLogFilesIfNeeded();
        }
    }

    private void startLoggingSession() {
        registerLoggingSessionBeginning();
    }

    /**
     * The stop entry is registered before collection is switched off, since after that the gate
     * would reject it.
     */
    private void stopLoggingSessionWithCompletion(final CommonCallbacks.CompletionCallback completion) {
        registerLoggingSessionEnding();
        // Writing is then blocked and the book saved; completion reports when saving ends.
        collectionEnabled = false;
        currentLogBook.setReadyToWrite(false);
        currentLogBook.saveToDiskWithCompletion(completion);
    }

    /**
     * Uses the lower-cased simple class name and toString, so a Boolean true gives "boolean=true".
     */
    private String usableValueRepresentationOfArgument(Object obj) {
        return String.format("%s=%s", obj.getClass().getSimpleName().toLowerCase(), obj);
    }

    /**
     * The pack's simple class name fills the schema's placeholder.
     */
    private String usableValueRepresentationOfPack(Pack pack, String schema) {
        return String.format(schema, pack.getClass().getSimpleName());
    }

    /**
     * Returns the archive folder path at once; the stop, disk policies, zipping and restart all
     * happen later, and the callback reports the end.
     */
    public String archiveLogs(final CommonCallbacks.CompletionCallback callback) {
        String path = createArchiveDirectoryIfNeeded();
        // Saved before the stop switches collection off, so the later restore matches the flags.
        final boolean collectionWasEnabled = collectionEnabled;
        // The stop's error result is ignored; archiving goes on either way.
        stopLoggingSessionWithCompletion(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                // Gathers only the .zip files in the SDK log folder; with none it emits true and
                // makes no archive.
                final Observable<Boolean> subObservable = managedSDKLogFolder.getAllFiles().flatMap(new Func1<List<File>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<File> files) {
                        List<File> zipFiles = new ArrayList<File>();
                        for (File f : files) {
                            if (f.getName().endsWith(".zip")) {
                                zipFiles.add(f);
                            }
                        }
                        if (zipFiles.isEmpty()) {
                            return Observable.just(true);
                        }
                        // The timestamp plus a random UUID keeps archive names unique even when
                        // two are made in the same second.
                        String fileName = String.format("%s_%s", getUTCTimeStamp(), UUID.randomUUID().toString());
                        return createArchiveLogWithName(fileName, zipFiles);
                    }
                });

                // The policies run first, and the zip work is subscribed only after they complete.
                Observer<Boolean> diskUsageObserver = new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                        Observer<Boolean> subscriber = new Observer<Boolean>() {
                            @Override
                            public void onCompleted() {
                                // The session stop cleared collectionEnabled; it is set back to
                                // its value before archiving, so the feature flags still rule.
                                collectionEnabled = collectionWasEnabled;
                                // Runs after collectionEnabled is restored, so the new start entry
                                // and the product folder set-up are not dropped by the off switch.
                                startLoggingSession();
                                startCollectionIfPossible();
                                if (callback != null) {
                                    callback.onResult(null);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Boolean result) {

                            }
                        };
                        // Zipping runs on a new thread, and the subscription is handed to the SDK
                        // manager.
                        DJISDKManager.getInstance().addSubscription(subObservable.subscribeOn(Schedulers.newThread()).subscribe(subscriber));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean result) {

                    }
                };

                // Starts the disk-usage policies for every managed folder registered so far.
                DJIDiskUsageManager.getInstance().runPolicies().subscribe(diskUsageObserver);
            }
        });
        // The archive folder exists now, but the zip inside it may not yet.
        return path;
    }

    public String getMetaData() {
        return currentLogBook.getMetadataFileContent();
    }

    /**
     * As a side effect, an unknown product name is replaced by the product manager's current type
     * name.
     */
    public String getProductLogDirectoryPath() {
        if (TextUtils.isEmpty(productName) || productName.equals(DEFAULT_PRODUCT_NAME)) {
            DJIProductType type = DJIProductManager.getInstance().getProductType();
            // A null or None type leaves the name unknown, and the path falls back to the plain
            // SDK log folder.
            if (type != null && type != DEFAULT_PRODUCT_TYPE) {
                productName = type.name();
            }
        }
        // Example: product name "A B" gives "<SDK log folder>/A_B"; an unknown name gives the SDK
        // log folder itself.
        if (TextUtils.isEmpty(productName) || productName.equals(DEFAULT_PRODUCT_NAME)) {
            return getLogDirectoryPath();
        }
        return String.format("%s/%s", getLogDirectoryPath(), folderNamePathComponentFromProductString(productName));
    }

    /**
     * Pack-listener callbacks go to the callback category; sent and received packs go through
     * registerPack by their type.
     */
    @Override
    public void onCallback(Pack pack, String message) {
        registerCallBack(pack, message);
    }

    @Override
    public void onPackReceived(ReceivePack pack, String message) {
        registerPack(pack, message);
    }

    @Override
    public void onPackSent(SendPack pack, String message) {
        registerPack(pack, message);
    }

    /**
     * EventBus is unregistered first so product events stop arriving during teardown; then buffers
     * are cleared and the session ends.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
        currentLogBook.clearFileWritingBuffers();
        stopLoggingSessionWithCompletion(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                // Disk policies run only after the log book has been saved, and their results are
                // ignored.
                DJIDiskUsageManager.getInstance().runPolicies().subscribe(EMPTY_OBSERVER);
            }
        });
        // Removes the two key listeners added in the constructor.
        DJISDKCache.getInstance().stopListening(connectionListener);
        DJISDKCache.getInstance().stopListening(productNameListener);
    }

    /**
     * Called from the cache listeners and EventBus events; an unchanged type returns at once.
     */
    public void updateProduct() {
        DJIProductType type = DJIProductManager.getInstance().getProductType();
        if (lastProductType == type) {
            return;
        }
        // Writing is blocked only when switching away from a real product; leaving None has
        // nothing to protect.
        if (lastProductType != DEFAULT_PRODUCT_TYPE) {
            // ensure nothing is written to any file while product switches are happening.
            currentLogBook.setReadyToWrite(false);
        }
        // A null type leaves lastProductType and productName unchanged.
        if (type != null) {
            productName = type.name();
            lastProductType = type;
            // Switching to None keeps writing blocked and starts no new collection.
            if (lastProductType.equals(DEFAULT_PRODUCT_TYPE) || productName.equals(DEFAULT_PRODUCT_NAME)) {
                currentLogBook.setReadyToWrite(false);
                return;
            }
            // This sets up the new product's folder and log files.
            startCollectionIfPossible();
        }
    }

    /**
     * Uploads every file in the archive folder, each under its SHA-1 hash as the name, and reports
     * once after all finish.
     */
    public void uploadArchivedLogs(final CommonCallbacks.CompletionCallback callback) {
        // The archive folder exists only after getArchivedLogDirectoryPath has run, such as
        // through archiveLogs; before that the method returns without calling back.
        if (managedArchiveLogFolder == null) {
            return;
        }

        // Splits the folder listing into one item per file so each upload is its own stream.
        Observable<Boolean> subObservable = managedArchiveLogFolder.getAllFiles().flatMap(new Func1<List<File>, Observable<File>>() {
            @Override
            public Observable<File> call(List<File> files) {
                return Observable.from(files);
            }
        }).flatMap(new Func1<File, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(File file) {
                try {
                    final String path = file.getPath();
                    // A hashing failure emits false for that file, so it counts as a failure
                    // without halting other uploads.
                    final String name = FileUtils.getSHA1HashValueOfAFile(path);
                    return Observable.create(new Observable.OnSubscribe<Boolean>() {
                        @Override
                        public void call(final Subscriber<? super Boolean> subscriber) {
                            NetworkManager.getInstance().uploadFile(path, DJIAnalyticsHeaderManager.getInstance().getInstallId(), name, new NetworkCallbacks.UploadCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    // Each upload emits its result; the caller is told once,
                                    // after all uploads have finished.
                                    DJILog.d("retrofit", "onSuccess!" + response);
                                    subscriber.onNext(true);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onFailure() {
                                    DJILog.d("retrofit", "onFailure!");
                                    subscriber.onNext(false);
                                    subscriber.onCompleted();
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    DJILog.e(TAG, "Failed to create Hash of zip file!");
                    return Observable.just(false);
                }
            }
        });

        // Uploads run on a new thread, and their results are merged by flatMap into this observer.
        DJISDKManager.getInstance().addSubscription(subObservable.subscribeOn(Schedulers.newThread()).subscribe(new Observer<Boolean>() {
            // Starts false and becomes true for good on any false or null result.
            private boolean failed = false;

            @Override
            public void onCompleted() {
                if (callback != null) {
                    // With three files and one failed upload the result is COMMON_UNDEFINED; with
                    // no files or no failures it is null.
                    callback.onResult(failed ? DJIError.COMMON_UNDEFINED : null);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean result) {
                // A null result counts as a failure too.
                if (result == null || !result) {
                    failed = true;
                }
            }
        }));
    }

    /**
     * Ignores every event; used where the result of running disk policies is not needed.
     */
    public static final Observer<Boolean> EMPTY_OBSERVER = new Observer<Boolean>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(Boolean downloadStarted) {

        }
    };
}
