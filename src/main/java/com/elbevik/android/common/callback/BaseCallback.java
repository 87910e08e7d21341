/*
 * Joins the networking library's download-complete and download-progress listeners into one
 * abstract type.
 */
package com.elbevik.android.common.callback;

public abstract class BaseCallback implements com.androidnetworking.interfaces.DownloadListener, com.androidnetworking.interfaces.DownloadProgressListener {


}
