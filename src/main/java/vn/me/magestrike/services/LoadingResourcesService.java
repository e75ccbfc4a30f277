/*
 * Downloads the game's resource packs in the background while showing a progress notification,
 * then records the manifest's versions in a local store. onCreate takes a wake lock and starts a
 * worker thread. If the network is up, that thread sets the static running flag, starts the
 * notification thread and calls downloadResources up to four times. Each pass fetches and caches
 * an index and a map manifest, then downloads and unpacks every listed file not yet marked done in
 * preferences, updating the progress value that the notification thread shows each second.
 * finishDownload ends the run either way, and a 30-minute handler message forces a failed finish
 * if the worker is still going.
 */
package vn.me.magestrike.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import vn.me.magestrike.LoadingDialogActivity;
import vn.me.magestrike.R;
import vn.me.magestrike.SplashActivity;
import vn.me.magestrike.config.ServerConfig;
import vn.me.magestrike.imagecache.ImageCache;
import vn.me.magestrike.inventory.VersionStore;
import vn.me.magestrike.model.Line;
import vn.me.magestrike.model.Pack;
import vn.me.magestrike.model.TextBlock;
import vn.me.magestrike.util.AppUtils;
import vn.me.magestrike.util.Settings;

public class LoadingResourcesService extends Service {
   /**
    * Shared by the worker, the notification thread and the timeout. Clearing it in finishDownload
    * stops the progress loop, skips any further attempts and the worker's own finish call, stops
    * the store write, and keeps late notification updates from posting.
    */
   public static boolean running = false;
   ImageCache resourceManager;
   NotificationManager notificationManager;
   private PowerManager powerManager;
   private PowerManager.WakeLock wakeLock;
   /**
    * Set once the map manifest parses. Like listLoaded, it keeps a retry from fetching that file
    * again.
    */
   boolean dataLoaded = false;
   /**
    * Counts words handled in the current pass and restarts at 0 on every call to
    * downloadResources.
    */
   int doneCount;
   /**
    * Reset to 0 when the notification starts and not changed anywhere else in this class. Once
    * progress is above 0, the thread posts an update every second.
    */
   int lastProgress;
   boolean listLoaded = false;
   /**
    * Built when the service is constructed, on the main thread, so posted progress updates and the
    * timeout run on the main looper. Message 1 is the timeout: it finishes the run as a failure
    * and stops the service.
    */
   Handler handler = new Handler() {
      @Override
      public final void handleMessage(Message message) {
         if(message.what == 1) {
            LoadingResourcesService.finishDownload(LoadingResourcesService.this, false);
            LoadingResourcesService.this.stopSelf();
         }

      }
   };
   Settings appSettings;
   Notification notification;
   CharSequence notifyText;
   TextBlock packageInfo;
   Pack resourceManifest;
   RemoteViews notificationView;
   int progress;
   SharedPreferences prefs;
   int totalCount;

   /**
    * Builds the progress notification from Vietnamese or English text according to the settings,
    * and tapping it opens LoadingDialogActivity. The notification is posted under id 2 only while
    * running is set, and a thread is started to refresh it.
    */
   static void startDownloadNotification(final LoadingResourcesService service) {
      if(service.appSettings.isVietnamese()) {
         service.notifyText = service.getText(R.string.resource_service_downloading_content_vn);
      } else {
         service.notifyText = service.getText(R.string.resource_service_downloading_content_en);
      }

      service.notification = new Notification(R.drawable.icon, service.notifyText, System.currentTimeMillis());
      service.notification.flags |= 2;
      service.notificationView = new RemoteViews(service.getPackageName(), R.layout.downloading_notification);
      service.notificationView.setProgressBar(R.id.progress, 100, 0, false);
      service.notificationView.setTextViewText(R.id.title, service.notifyText);
      service.notification.contentView = service.notificationView;
      Intent intent = new Intent(service, LoadingDialogActivity.class);
      PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE);
      service.notification.contentIntent = pendingIntent;
      service.lastProgress = 0;
      service.progress = 0;
      if(running) {
         service.notificationManager.notify(2, service.notification);
      }

      // refreshes the progress notification once per second while downloading
      (new Thread(new Runnable() {
         @Override
         public final void run() {
            // The loop only schedules work and ends once progress reaches 100 or running is
            // cleared. Each update is posted to the handler, so the notification is rebuilt on the
            // main thread.
            while(service.progress < 100 & LoadingResourcesService.running) {
               if(service.progress > service.lastProgress) {
                  Runnable update = new Runnable() {
                     @Override
                     public final void run() {
                        // Checked again on the handler thread because finishDownload may cancel
                        // notification 2 after this update was queued. Without this check, the bar
                        // would reappear.
                        if(LoadingResourcesService.running) {
                           service.notificationView.setProgressBar(R.id.progress, 100, service.progress, false);
                           // With base text T and progress 45, the title becomes "T 45%".
                           StringBuilder title = (new StringBuilder((CharSequence)service.notifyText)).append(" ").append(service.progress).append("%");
                           service.notificationView.setTextViewText(R.id.title, title);
                           service.notificationManager.notify(2, service.notification);
                        }

                     }
                  };
                  service.handler.post(update);
               }

               try {
                  Thread.sleep(1000L);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
            }
         }
      })).start();
   }

   /**
    * Ends a run. Clearing running stops the progress thread and any further attempts, and the
    * progress notification is removed. A result notification that opens SplashActivity is then
    * posted, under id 0 on success or id 1 on failure, before the service stops itself.
    */
   static void finishDownload(LoadingResourcesService service, boolean success) {
      running = false;
      service.notificationManager.cancel(2);
      if(success) {
         SharedPreferences.Editor editor = service.prefs.edit();
         // Only a successful run writes first_time_1_1 as false, and commit writes it
         // synchronously before the notification is posted.
         editor.putBoolean("first_time_1_1", false);
         editor.commit();
         Intent intent = new Intent(service, SplashActivity.class);
         PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE);
         CharSequence title = service.getText(R.string.resource_service_finish_title);
         CharSequence content;
         if(service.appSettings.isVietnamese()) {
            content = service.getText(R.string.resource_service_finish_content_vn);
         } else {
            content = service.getText(R.string.resource_service_finish_content_en);
         }

         Notification doneNotification = new Notification(R.drawable.icon, content, System.currentTimeMillis());
         doneNotification.defaults = -1;
         doneNotification.setLatestEventInfo(service, title, content, pendingIntent);
         service.notificationManager.notify(0, doneNotification);
      } else {
         Intent intent = new Intent(service, SplashActivity.class);
         PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE);
         CharSequence title = service.getText(R.string.resource_service_finish_title);
         CharSequence content;
         if(service.appSettings.isVietnamese()) {
            content = service.getText(R.string.resource_service_error_content_vn);
         } else {
            content = service.getText(R.string.resource_service_error_content_en);
         }

         Notification errorNotification = new Notification(R.drawable.icon, content, System.currentTimeMillis());
         errorNotification.defaults = -1;
         errorNotification.setLatestEventInfo(service, title, content, pendingIntent);
         service.notificationManager.notify(1, errorNotification);
      }

      service.stopSelf();
   }

   /**
    * Runs one download pass. It returns false on a failed or empty fetch, a failed parse, or any
    * failed file. The version store is written only when every file succeeded and running is still
    * set.
    */
   static boolean downloadResources(LoadingResourcesService service) {
      // The index is fetched only until it parses once, so a retry resumes at whichever step
      // failed before.
      if(!service.listLoaded) {
         String indexText = AppUtils.fetchUrlText(AppUtils.buildServerUrl(service, ServerConfig.resZipJsonFile));
         if(TextUtils.isEmpty(indexText)) {
            return false;
         }

         service.packageInfo = AppUtils.parseResourceIndex(service, indexText);
         // An index with no lines counts as a failure, so a pass never starts with an empty list.
         if(service.packageInfo == null || service.packageInfo.lines == null || service.packageInfo.lines.size() == 0) {
            return false;
         }

         service.listLoaded = true;
      }

      if(!service.dataLoaded) {
         // The map file name comes from the index's second field, so the index must load first.
         String mapText = AppUtils.fetchUrlText(AppUtils.getMapSource() + service.packageInfo.second);
         if(TextUtils.isEmpty(mapText)) {
            return false;
         }

         service.resourceManifest = AppUtils.parseMapData(service, mapText);
         if(service.resourceManifest == null) {
            return false;
         }

         service.dataLoaded = true;
      }

      // Counters restart on every pass. countChars supplies the denominator, and progress sits at
      // 2 until the first word is counted.
      service.totalCount = service.packageInfo.countChars();
      service.doneCount = 0;
      service.progress = 2;
      int lineCount = service.packageInfo.lines.size();
      boolean success = true;
      StringBuffer url = new StringBuffer();
      StringBuffer path = new StringBuffer();

      for(int lineIndex = 0; lineIndex < lineCount; ++lineIndex) {
         Line line = (Line)service.packageInfo.lines.get(lineIndex);
         int wordCount = line.words.length;

         for(int wordIndex = 0; wordIndex < wordCount; ++wordIndex) {
            String word = line.words[wordIndex];
            // Done flags are kept per line and word. Line index 3 with word "a.zip" gives key
            // "3_a.zip". A true flag makes later passes skip the download but still count the word
            // toward progress.
            String doneKey = line.index + "_" + word;
            if(!service.prefs.getBoolean(doneKey, false)) {
               url.setLength(0);
               url.append(AppUtils.getMapSource());
               path.setLength(0);
               // The same relative path, made of the prefix, the line's note and the word, is both
               // appended to the map source to form the URL and passed to downloadFile as the
               // path.
               path.append(service.packageInfo.first);
               path.append(line.note);
               path.append(line.words[wordIndex]);
               url.append(path);
               // A failed download or unzip sets success to false and moves on to the next word.
               // That word is neither marked done nor counted toward progress, so the next attempt
               // fetches it again.
               if(!ImageCache.downloadFile(url.toString(), path.toString())) {
                  success = false;
                  continue;
               }

               if(!AppUtils.unzipResourcePack(line, path.toString())) {
                  success = false;
                  continue;
               }

               // The word is marked done only after both the download and the unzip succeed, so a
               // file that downloaded but failed to unpack is fetched again on the next pass.
               SharedPreferences.Editor editor = service.prefs.edit();
               editor.putBoolean(doneKey, true);
               editor.commit();
            }

            service.doneCount = 1 + service.doneCount;
            // Progress is an integer percentage. With totalCount 40, the tenth counted word gives
            // 10 * 100 / 40 = 25.
            service.progress = service.doneCount * 100 / service.totalCount;
         }
      }

      // Skipped when any file failed or when finishDownload has already cleared running, which
      // leaves the store untouched.
      if(success && running) {
         int[] result = new int[2];
         VersionStore store = new VersionStore(service);
         store.open();
         // All version rows go into one transaction, which is marked successful only after the
         // final drawSlot call.
         store.getDatabase().beginTransaction();

         // Each part group reads data and index as parallel arrays. drawSlot receives each id with
         // the version at the same position under an odd code, then one call with the code one
         // lower, id 0 and the group's offset. The result array is reused for every call.
         int[] headIds = service.resourceManifest.head.data;
         int[] headVersions = service.resourceManifest.head.index;
         int headCount = headIds.length;

         for(int i = 0; i < headCount; ++i) {
            AppUtils.drawSlot(store, 3, headIds[i], headVersions[i], result);
         }

         AppUtils.drawSlot(store, 2, 0, service.resourceManifest.head.offset, result);
         int[] bodyIds = service.resourceManifest.body.data;
         int[] bodyVersions = service.resourceManifest.body.index;
         int bodyCount = bodyIds.length;

         for(int i = 0; i < bodyCount; ++i) {
            AppUtils.drawSlot(store, 13, bodyIds[i], bodyVersions[i], result);
         }

         AppUtils.drawSlot(store, 12, 0, service.resourceManifest.body.offset, result);
         int[] legsIds = service.resourceManifest.legs.data;
         int[] legsVersions = service.resourceManifest.legs.index;
         int legsCount = legsIds.length;

         for(int i = 0; i < legsCount; ++i) {
            AppUtils.drawSlot(store, 5, legsIds[i], legsVersions[i], result);
         }

         AppUtils.drawSlot(store, 4, 0, service.resourceManifest.legs.offset, result);
         int[] tailIds = service.resourceManifest.tail.data;
         int[] tailVersions = service.resourceManifest.tail.index;
         int tailCount = tailIds.length;

         for(int i = 0; i < tailCount; ++i) {
            AppUtils.drawSlot(store, 9, tailIds[i], tailVersions[i], result);
         }

         AppUtils.drawSlot(store, 8, 0, service.resourceManifest.tail.offset, result);
         int[] handsIds = service.resourceManifest.hands.data;
         int[] handsVersions = service.resourceManifest.hands.index;
         int handsCount = handsIds.length;

         for(int i = 0; i < handsCount; ++i) {
            AppUtils.drawSlot(store, 7, handsIds[i], handsVersions[i], result);
         }

         AppUtils.drawSlot(store, 6, 0, service.resourceManifest.hands.offset, result);
         int[] feetIds = service.resourceManifest.feet.data;
         int[] feetVersions = service.resourceManifest.feet.index;
         int feetCount = feetIds.length;

         for(int i = 0; i < feetCount; ++i) {
            AppUtils.drawSlot(store, 7, feetIds[i], feetVersions[i], result);
         }

         AppUtils.drawSlot(store, 6, 0, service.resourceManifest.feet.offset, result);
         int[] backIds = service.resourceManifest.back.data;
         int[] backVersions = service.resourceManifest.back.index;
         int backCount = backIds.length;

         for(int i = 0; i < backCount; ++i) {
            AppUtils.drawSlot(store, 11, backIds[i], backVersions[i], result);
         }

         AppUtils.drawSlot(store, 10, 0, service.resourceManifest.back.offset, result);
         // The last call, with code 1 and id 0, records the manifest total.
         AppUtils.drawSlot(store, 1, 0, service.resourceManifest.total, result);
         store.getDatabase().setTransactionSuccessful();
         store.getDatabase().endTransaction();
         store.close();
         success = true;
      }

      return success;
   }

   @Override
   public IBinder onBind(Intent intent) {
      // Returning null means the service cannot be bound; it runs only through start requests.
      return null;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      this.resourceManager = ImageCache.getInstance();
      this.notificationManager = (NotificationManager)this.getSystemService("notification");
      this.powerManager = (PowerManager)this.getSystemService("power");
      // Level 1 is a partial wake lock, which keeps the CPU running while the screen may turn off.
      // It is held until onDestroy.
      this.wakeLock = this.powerManager.newWakeLock(1, "loading_resources");
      this.wakeLock.acquire();
      // Per-file done flags and the first-run flag are both stored in the cache_pref preferences.
      this.prefs = this.getSharedPreferences("cache_pref", 0);
      this.appSettings = Settings.getInstance(this);
      if(this.appSettings.isVietnamese()) {
         Toast.makeText(this, R.string.start_downloading_vn, 1).show();
      } else {
         Toast.makeText(this, R.string.start_downloading_en, 1).show();
      }

      (new Thread() {
         @Override
         public final void run() {
            boolean success = false;
            // Without a network, the run fails at once and no progress notification is shown.
            if(AppUtils.isNetworkAvailable(LoadingResourcesService.this)) {
               LoadingResourcesService.running = true;
               LoadingResourcesService.startDownloadNotification(LoadingResourcesService.this);

               // up to four attempts until a download pass succeeds
               for(int attempt = 0; attempt < 4; ++attempt) {
                  // Once an attempt succeeds or running is cleared, the remaining iterations do
                  // nothing. Attempts run back to back with no delay between them.
                  if(!success && LoadingResourcesService.running) {
                     LoadingResourcesService service = LoadingResourcesService.this;
                     success = LoadingResourcesService.downloadResources(service);
                  }
               }

               LoadingResourcesService service = LoadingResourcesService.this;
               // If the timeout has already cleared running, the worker does not report the result
               // a second time.
               if(LoadingResourcesService.running) {
                  LoadingResourcesService.finishDownload(service, success);
               }
            } else {
               LoadingResourcesService service = LoadingResourcesService.this;
               LoadingResourcesService.finishDownload(service, false);
            }
         }
      }).start();
      // give up after 30 minutes
      this.handler.sendEmptyMessageDelayed(1, 1800000L);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Releases the image cache obtained in onCreate.
      if(this.resourceManager != null) {
         ImageCache cache = this.resourceManager;
         cache.release();
      }

      // Removing the pending timeout keeps it from firing after the service is destroyed, and the
      // wake lock taken in onCreate is released next.
      this.handler.removeMessages(1);
      this.wakeLock.release();
   }
}
