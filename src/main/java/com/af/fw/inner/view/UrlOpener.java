/*
 * Starts activities for URLs through static methods; no instance is needed. openInStore sends the
 * URL to a com.android.vending activity that can view it. If none is found, it builds a Play store
 * details address from the text after "id=" and lets the system resolve it. openUrl starts the
 * first activity that answers a generic web view query, and falls back to a plain view intent when
 * none does.
 */
package com.af.fw.inner.view;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import java.util.List;

/**
 * A helper that opens the Url
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public final class UrlOpener extends WebView {

    /**
     * Open the Url
     * 
     * @param context 
     * @param url
     */
    public static void openInStore(final Context context, String url) {
        // A null or empty URL returns without starting anything.
        if (url == null || "".equals(url)) {
            return;
        } else {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            PackageManager pm = context.getPackageManager();
            // Flags 0 returns all matching activities. The loop targets the first one whose
            // package is com.android.vending explicitly, then stops.
            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
            boolean isShow = false;
            for (ResolveInfo e : resolveInfoList) {
                if (e.activityInfo.applicationInfo.packageName
                        .equals("com.android.vending")) {
                    String packageName = e.activityInfo.applicationInfo.packageName;
                    ComponentName component = new ComponentName(packageName,
                            e.activityInfo.name);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.setComponent(component);
                    context.startActivity(intent);
                    isShow = true;
                    break;
                }
            }
            if (!isShow) {
                Intent appStoreIntent = new Intent();
                appStoreIntent.setAction(Intent.ACTION_VIEW);
                // A url with no id= is opened as it is.
                int idIndex = url.indexOf("id=");
                Uri uri = idIndex < 0 ? Uri.parse(url) : Uri
                        .parse("https://play.google.com/store/apps/details?id="
                                + url.substring(idIndex + 3));
                appStoreIntent
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appStoreIntent.setData(uri);
                context.startActivity(appStoreIntent);
            }
        }
    }

    /**
     * Open the Url
     * 
     * @param context
     * @param url
     */
    public static void openUrl(final Context context, String url) {
        if (url != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (url.startsWith("https")) {
                intent.setDataAndType(Uri.fromParts("https", "", ""), "text/*");
            }
            if (url.startsWith("http")) {
                intent.setDataAndType(Uri.fromParts("http", "", ""), "text/*");
            }
            List<ResolveInfo> resolveinfoList = context
                    .getPackageManager().queryIntentActivities(intent,
                            PackageManager.GET_ACTIVITIES);
            // If no handler is found, a plain view intent is sent and the system resolves it.
            // startActivity throws ActivityNotFoundException if nothing can.
            if (resolveinfoList == null || resolveinfoList.isEmpty()) {
                Uri uri = Uri.parse(url);
                Intent pageview = new Intent(Intent.ACTION_VIEW, uri);
                pageview.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(pageview);
            } else {
                intent.setData(Uri.parse(url));
                // The first resolved activity is used, in the order PackageManager returned them.
                intent.setClassName(resolveinfoList.get(0).activityInfo.packageName,
                        resolveinfoList.get(0).activityInfo.name);
                context.startActivity(intent);
            }
        }
    }

    /**
     * The constructor is protected and the class is final, so only code in this package can
     * construct it.
     */
    protected UrlOpener() {
        super(null);
    }
}
