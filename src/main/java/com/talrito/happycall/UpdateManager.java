/*
 * Joins the update notes into one message and shows it in a dialog built on the stored context.
 * The update button dismisses the dialog and hands the stored address to any app that can view it.
 * The three fields are fixed at construction, so one instance can show the dialog any number of
 * times with different notes.
 */
package com.talrito.happycall;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * Offers a new version: a dialog listing what changed, whose update button opens the download
 * address and whose cancel button closes it.
 */
public class UpdateManager {

    private final Context context;
    private final String url;
    private final String version;

    /**
     * version is shown in the title when not empty.
     */
    public UpdateManager(Context context, String url, String version) {
        this.context = context;
        this.url = url;
        this.version = version;
    }

    public void showNoticeDialog(List<String> notes) {
        StringBuilder message = new StringBuilder();
        if (notes != null) {
            for (String note : notes) {
                // A newline goes only between notes, so ["a", "b"] gives "a\nb". Null or empty
                // notes give an empty message.
                if (message.length() > 0) {
                    message.append('\n');
                }
                message.append(note);
            }
        }
        String title = TextUtils.isEmpty(version) ? "发现新版本" : "发现新版本 " + version;
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        // If no installed app can open the address, the exception is dropped and
                        // the tap does nothing more, since the dialog is already gone.
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                })
                .setNegativeButton("以后再说", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
