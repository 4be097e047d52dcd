/*
 * Hands a PDF URL to whatever app handles ACTION_VIEW for application/pdf, and shows a
 * NoticeDialog with a failure message when no such app exists.
 */
package jp.lorrano.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import jp.lorrano.R;
import jp.lorrano.activity.BaseFragmentActivity;
import jp.lorrano.dialog.NoticeDialog;

/**
 * PDFをアプリの外で開く
 */
public abstract class PdfUtils {

    public static void showPdf(String url, BaseFragmentActivity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "application/pdf");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.showDialog(NoticeDialog.getInstance(0, activity.getString(R.string.failed_to_open_pdf)));
        }
    }
}
