/*
 * Builds intents for a selected point app: its own launch intent, or a Play Store details page for
 * its package. An app counts as installed when a launch intent exists.
 */
package jp.lorrano.util

import android.content.Intent
import android.net.Uri
import jp.lorrano.common.App
import jp.lorrano.model.PointAppSelection

object PointAppLauncher {
    /**
     * Null when the package manager finds no launch intent for this package name.
     */
    fun pointAppIntent(pointApp: PointAppSelection): Intent? =
        App.getContext().packageManager.getLaunchIntentForPackage(pointApp.packageName)

    fun playStoreIntent(pointApp: PointAppSelection): Intent {
        return Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("https://play.google.com/store/apps/details?id=${pointApp.packageName}")
            // NEW_TASK allows this intent to be started from a non-activity context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    fun isInstalled(pointApp: PointAppSelection): Boolean = pointAppIntent(pointApp) != null
}
