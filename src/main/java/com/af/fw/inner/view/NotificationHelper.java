/*
 * Posts and removes status bar notifications for app downloads, using the download's app id cast
 * to int as the notification id. On SDK 11 and above, the large icon is read from the app's bitmap
 * disk cache under a key built from the icon URL. Below 11, a legacy Notification is built
 * instead. Each posted notification is marked ongoing and not clearable. The completed
 * notification carries a broadcast PendingIntent for install, and a shared counter gives each
 * PendingIntent its own request code. Notifications are cancelled by id, by a package-name or id
 * lookup in the data stores, or all at once.
 */
package com.af.fw.inner.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.af.fw.inner.data.DataEntry;
import com.af.fw.inner.data.DataStore;
import com.app.inner.framwork.AppDataStore;
import com.app.inner.framwork.CacheEntry;
import com.app.inner.framwork.DiskCache;
import com.app.inner.framwork.Md5Util;
import com.af.fw.inner.net.down.DownloadInfo;
import com.af.fw.utils.FileUtil;
import com.af.fw.utils.LogUtil;
import com.af.fw.utils.PkgUtil;

import java.io.IOException;
import java.io.InputStream;

public final class NotificationHelper {

    /**
     * Incremented before each use, so the first PendingIntent gets 101. Distinct codes stop a new
     * PendingIntent from matching an earlier one whose intent compares equal.
     */
    private static int requestCode = 100;

    /**
     * Cancel a notification
     * 
     * @param context
     * @param id
     */
    public static void cancelNotification(Context context, long id) {
        ((NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int) id);
    }

    /**
     * Show download notification
     */
    public static void showDownloadNotification(Context context,
            DownloadInfo info) {
        NotificationManager nm = null;
        Bitmap bm = null;
        // Below API 11, the deprecated constructor and setLatestEventInfo build the notification;
        // from 11 on, Notification.Builder is used.
        if (Build.VERSION.SDK_INT < 11) {
            PendingIntent pendingIntent = createDownloadIntent(context, info);
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(
                    android.R.drawable.stat_sys_download, "New message received", System
                            .currentTimeMillis());
            notification
                    .setLatestEventInfo(context, info.getName(),
                            info.getDescription(), pendingIntent);
            // The first assignment replaces all flags, and the next two add ongoing and no-clear
            // on top of auto-cancel.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;
            // Because the id is the app id truncated to int, the completed notification posted
            // later with the same id replaces this one.
            nm.notify((int) info.getAppId(), notification);
        } else {
            createDownloadIntent(context, info);
            try {
                // Opens the disk cache in the "bitmap" cache directory, versioned by the app
                // version, to look up the icon.
                DiskCache cache = DiskCache.open(FileUtil.getDiskCacheDir(
                        context, "bitmap"), PkgUtil.getAppVersion(context));
                // The key is the MD5 of "#W0#H0" followed by the icon URL. It must match the key
                // the cache writer used, or the lookup misses and no large icon is shown. The
                // length + 12 capacity is only a size hint.
                String key = Md5Util.md5(new StringBuilder(info.getIconUrl().length() + 12).append("#W")
                        .append(0).append("#H").append(0).append(info.getIconUrl())
                        .toString());
                CacheEntry entry = cache.get(key);
                // A missing entry, a null stream or an IOException leaves bm null;
                // setLargeIcon(null) then shows no large icon.
                if (entry != null) {
                    InputStream in = entry.openStream();
                    if (in != null) {
                        bm = BitmapFactory.decodeStream(in);
                        in.close();
                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notify_ = new Notification.Builder(context)

                    .setSmallIcon(android.R.drawable.stat_sys_download).setLargeIcon(bm)
                    .setWhen(System.currentTimeMillis())
                    .setTicker("New message received").setAutoCancel(false)
                    .setContentTitle(info.getName())
                    .setContentText(info.getDescription()).build();
            // setAutoCancel(false) together with these flags keeps the notification until code
            // cancels it.
            notify_.flags |= Notification.FLAG_ONGOING_EVENT;
            notify_.flags |= Notification.FLAG_NO_CLEAR;
            nm.notify((int) info.getAppId(), notify_);

        }

    }

    /**
     * Show download complete notification
     */
    public static void showDownloadCompleteNotification(Context context,
            DownloadInfo info) {
        // The cache lookup runs on every SDK level, but bm is only used in the Builder branch.
        Bitmap bm = null;
        try {
            DiskCache cache = DiskCache.open(
                    FileUtil.getDiskCacheDir(context, "bitmap"),
                    PkgUtil.getAppVersion(context));
            String key = Md5Util.md5(new StringBuilder(info.getIconUrl().length() + 12)
                    .append("#W").append(0).append("#H").append(0)
                    .append(info.getIconUrl()).toString());
            CacheEntry entry = cache.get(key);
            if (entry != null) {
                InputStream in = entry.openStream();
                if (in != null) {
                    bm = BitmapFactory.decodeStream(in);
                    in.close();
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT < 11) {
            String title = info.getName();
            String content = info.getDescription();

            PendingIntent pendingIntent = createInstallIntent(context, info);
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(
                    android.R.drawable.stat_sys_download_done, "New message received",
                    System.currentTimeMillis());
            notification.setLatestEventInfo(context, title, content,
                    pendingIntent);
            // The resulting flags are no-clear and ongoing, without auto-cancel, so tapping the
            // notification does not remove it.
            notification.flags = Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;
            nm.notify((int) info.getAppId(), notification);
        } else {
            String title = info.getName();
            String content = info.getDescription();

            PendingIntent pendingIntent = createInstallIntent(context, info);
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Tapping sends the install broadcast; "Tap to PLAY!" is shown as the content info
            // text.
            Notification notification = new Notification.Builder(context)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setLargeIcon(bm).setWhen(System.currentTimeMillis())
                    .setTicker("New message received").setAutoCancel(false)
                    .setContentTitle(title).setContentInfo("Tap to PLAY!")
                    .setContentText(content).build();
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;
            nm.notify((int) info.getAppId(), notification);
        }
    }

    private static PendingIntent createInstallIntent(Context context,
            DownloadInfo downloadInfo) {
        // Broadcast action "action_to_install"; the receiver gets app_id as long, plus app_url and
        // pkg_name.
        Intent intent = new Intent("action_to_install");
        intent.putExtra("app_id", downloadInfo.getAppId());
        intent.putExtra("app_url", downloadInfo.getUrl());
        intent.putExtra("pkg_name", downloadInfo.getPackageName());
        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent before this one is
        // created.
        return PendingIntent.getBroadcast(context, ++requestCode, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private static PendingIntent createDownloadIntent(Context context,
            DownloadInfo downloadInfo) {
        Intent intent = new Intent();
        // Unlike the install intent, app_id is put as an int here, and the intent has no action or
        // component; FLAG_ONE_SHOT lets it be sent only once.
        intent.putExtra("app_id", (int) downloadInfo.getAppId());
        return PendingIntent.getBroadcast(context, ++requestCode, intent,
                PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * 移除服务通知，message可为pkgname或id
     * 
     * @param context
     * @param message
     */
    public static void cancelDataNotification(Context context, String message) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The returned instance is not kept; the lookup on the next line is a static call.
        DataStore.getInstance(context);
        DataEntry dataEntry = DataStore.findEntryByPkgName(message);
        LogUtil.info("InnerManager", "[CustomNotification getDataEntry()]="
                + dataEntry);
        // If no entry matches the package name, the message is tried as an id in AppDataStore.
        // With no match in either store, nothing is cancelled.
        if (dataEntry == null) {
            dataEntry = AppDataStore.getInstance(context).findDataEntryById(
                    message);
            LogUtil.info("InnerManager",
                    "[CustomNotification findDataEntrybyId()]=" + dataEntry);
        }
        if (dataEntry != null) {
            // The entry's apk id is cast to int, the same truncation used when the notification
            // was posted.
            manager.cancel((int) dataEntry.getApkId());
        }
    }

    /**
     * 移除所有服务通知
     * 
     * @param context
     */
    public static void cancelAllNotifications(Context context) {
        ((NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

}
