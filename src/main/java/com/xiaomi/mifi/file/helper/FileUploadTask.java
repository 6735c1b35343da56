/*
 * Uploads local files and folders to a remote directory over HTTP as a background task.
 * doInBackground first flattens the selection into (local file, remote folder) pairs in
 * formParams. buildRequests then turns each pair into a multipart entity, and each entity is
 * posted in turn to the URL passed as path. UploadProgressListener feeds byte counts back through
 * notifyProgress, which reports a percentage; onUploadResult then reports overall success or a
 * file-upload error. A cancel is checked between steps and before each file.
 */
package com.xiaomi.mifi.file.helper;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.ResponseListener;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.common.network.progress.ProgressHttpEntity;
import com.xiaomi.mifi.common.network.progress.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class FileUploadTask extends AsyncTask<Void, Void, Boolean> {
	
	/**
	 * Only each item's path is read, in doInBackground.
	 */
	private List<FileInfo> filePaths;
	private String targetDir;
	
	/**
	 * One pair per file to send: the name is the local absolute path and the value is the remote
	 * folder, ending in a separator, that it goes into. Filled by collectFiles and read by
	 * buildRequests.
	 */
	private List<NameValuePair> formParams = new LinkedList<NameValuePair>();
	
	private ResultCallback<Boolean> resultCallback;
	private ResponseListener<String> errorCallback;
	private Context context;

	ProgressPercentDialog progressDialog;
	
	public FileUploadTask(Context context, String path, List<FileInfo> files, String targetDir, ResponseListener<String> errorCallback) {
		super();
		
		// The path argument is used as the URL that every upload is posted to.
		this.targetUrl = path;
		this.filePaths = files;
		this.targetDir = targetDir;
		this.resultCallback = null;
		this.errorCallback = errorCallback;
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		if (this.resultCallback != null) {
			progressDialog = ProgressPercentDialog.show(context, null, context.getString(R.string.file_upload_loading), true, true, new UploadCancelListener(this)); 
		}
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		List<String> paths = new ArrayList<String>();
		for (FileInfo fileInfo : filePaths) {
			paths.add(fileInfo.getPath());
		}
		// Must run before buildRequests, which reads the pairs collected here.
		this.collectFiles(paths, this.targetDir);
		
		if (isCancelled()) {
			return false;
		}
		
		Boolean result = false;
		
			if (this.resultCallback != null) {
				((Activity)context).runOnUiThread(new UploadDismissTask(this));
			}
			// Nothing to send, such as a selection of only hidden files or empty folders, counts
			// as a failure.
			if (this.formParams == null || this.formParams.size() == 0) {
				return false;
			}
			if (!isCancelled()) {
				// Entities are built only after the cancel check, and totalBytes is complete
				// before the first file is posted, so progress percentages use the full total.
				this.buildRequests();
				// Starts true so the loop can AND in each file's outcome.
				result = true;
				HttpParams httpParameters = new BasicHttpParams();
				int timeoutConnection = 15000;
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				int timeoutSocket = 15000;
				HttpConnectionParams.setSoTimeout(httpParameters,
						timeoutSocket);
				HttpClient httpClient = new DefaultHttpClient(httpParameters);
				HttpResponse response = null;
				HttpContext httpContext = new BasicHttpContext();
				// One HttpPost and one context are reused; only the entity changes per file, in
				// formParams order.
				HttpPost httpPost = new HttpPost(this.targetUrl);
				
				for (ProgressHttpEntity entity : this.uploadRequests) {
					// A cancel takes effect at the next file; files already sent stay sent.
					if (isCancelled()) {
						return false;
					}
					httpPost.setEntity(entity);
					try {
						response = httpClient.execute(httpPost, httpContext);
						// Any failed file makes the whole upload false. Any status above 200, such
						// as 204, gives false.
						result = result && response.getStatusLine().getStatusCode() <= 200;
					} catch (IOException e) {
						// A network failure on one file marks the whole upload failed, but the
						// loop still tries the remaining files.
						result = false;
					}
				}
				return result;
			} else {
				return false;
			}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onUploadResult(result);
	}
	
	/**
	 * Runs on the main thread through onPostExecute. For the listener, true is sent as the string
	 * "true" through onUpdate, and false becomes ERROR_SYSTEM_FILE_UPLOAD_FAILED through onError.
	 */
	protected void onUploadResult(Boolean result) {
		if (this.resultCallback != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
			resultCallback.onSuccess2(result);
		}
		if (this.errorCallback != null) {
			if (result) {
				errorCallback.onUpdate(String.valueOf(result));
			} else {
				errorCallback.onError(RouterError.ERROR_SYSTEM_FILE_UPLOAD_FAILED);
			}
		}
    }

	/**
	 * Walks the local paths depth first, mirroring folder structure under remotePath. Example:
	 * remotePath "/data" and a folder "/sd/pics" holding a.jpg and sub/b.jpg add
	 * ("/sd/pics/a.jpg", "/data/pics/") and ("/sd/pics/sub/b.jpg", "/data/pics/sub/"). Hidden
	 * entries are skipped and empty folders add nothing.
	 */
	private void collectFiles(List<String> localPaths, String remotePath) {
		// Ensures a trailing separator so names join correctly, e.g. "/data" becomes "/data/".
		if (!remotePath.endsWith(File.separator)) {
            remotePath = remotePath.concat(File.separator);
		}
		for (Object source: localPaths) {
			String localPath = String.valueOf(source);
        	File currentPath = new File(localPath);
        	if (currentPath.isDirectory()) {
        		String subPath = remotePath.concat(currentPath.getName());
        		List<String> newLocalPaths = new ArrayList<String>();
        		File[] children = currentPath.listFiles();
        		// listFiles returns null when the folder cannot be read; that folder is then
        		// treated as empty.
        		for (File item : children != null ? children : new File[0]) {
        			if (!item.isHidden()) {
        				newLocalPaths.add(item.getAbsolutePath());
        			}
        		}
        		if (newLocalPaths.size() > 0) {
        			this.collectFiles(newLocalPaths, subPath);
        		}
        	} else {
        		if (!currentPath.isHidden()) {
	        		NameValuePair file = new BasicNameValuePair(
	        			currentPath.getAbsolutePath(), 
	        			remotePath);
	        		this.formParams.add(file);
        		}
        	}
		}
	}

	/**
	 * Built entities in the same order as formParams; UploadProgressListener indexes into this
	 * list with currentIndex.
	 */
	List<ProgressHttpEntity> uploadRequests = new LinkedList<ProgressHttpEntity>();
	/**
	 * Sum of every entity's content length, used as the denominator of the progress percentage.
	 */
	long totalBytes = 0;
	/**
	 * Bytes sent across all files so far, set by UploadProgressListener.
	 */
	long uploadedBytes = 0;
	private String targetUrl;
	private void buildRequests() {
        for (NameValuePair source : formParams) {
	        try {
	            ProgressHttpEntity entity = new ProgressHttpEntity(
	            		this.progressListener);
	            File loadFile = new File(source.getName());
	            // Only the file's own name, URL-encoded as UTF-8, goes into the file part; the
	            // remote folder travels in the separate target part.
	            String encodedName = URLEncoder.encode(loadFile.getName(), "UTF-8");
	            entity.addPart("file", 
	                    new org.apache.http.entity.mime.content.FileBody(
	                    		loadFile, encodedName, 
	                    		"application/octet-stream", 
	                    		"UTF-8") );
	            entity.addPart("target", 
	                    new org.apache.http.entity.mime.content.StringBody(
	                    		source.getValue(),
	                    		Charset.forName("UTF-8")));
			    	this.uploadRequests.add(entity);
			    	this.totalBytes += entity.getContentLength();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        }
	    }

	/**
	 * Called from the progress listener on the upload thread. Example: 300 of 1200 total bytes
	 * gives 100 * 0.25 = 25, sent as "25" through onSuccess; the cast truncates, so 99.9 reports
	 * 99.
	 */
	void notifyProgress() {
		int percent;
		if (this.resultCallback != null) {
			((Activity)context).runOnUiThread(new ProgressUpdater(this));
		}
		if (this.errorCallback != null) {
			float percent_f = 100f * ((float) this.uploadedBytes / this.totalBytes);
			percent = (int) percent_f;
			this.errorCallback.onSuccess(String.valueOf(percent));
		}
	}

	/**
	 * Byte total of the files already finished; added to the current file's count to give
	 * uploadedBytes.
	 */
	long bytesBeforeCurrent = 0;
	/**
	 * Index into uploadRequests of the file being sent, advanced by
	 * UploadProgressListener.onComplete.
	 */
	int currentIndex = 0;
	private ProgressListener progressListener = new UploadProgressListener(this);
}
