/*
 * Serves files from local storage. listFiles reads the directory on a background task when the
 * category helper is on All; otherwise it hands back the category helper's list, sorted by the
 * shared sort helper, at once. Uploads run in UploadAsynTask. It walks the selected paths into
 * pairs of local file and remote directory, wraps each pair in its own multipart entity, and POSTs
 * them one after another to the target URL. A single progress listener turns the byte counts of
 * each entity into one overall percentage. Remote paste is handed to WebDavHandler.
 */
package com.xiaomi.mifi.file.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.AsyncResponseHandler;
import com.xiaomi.mifi.api.AsyncResponseHandlerEx;
import com.xiaomi.mifi.common.AsyncTaskUtils;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.common.network.upload.CustomMultipartEntity;
import com.xiaomi.mifi.common.network.upload.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class LocalFileListInteractor extends FileListInteractor {
    public FileCategoryHelper categoryHelper;
    /**
     * The listing task still in flight, kept so that a newer listFiles call can cancel it.
     */
    public AsyncTask listTask = null;

    public LocalFileListInteractor(Context context, FileCategoryHelper helper) {
        super(context);
        categoryHelper = helper;
    }


    @Override
    public void pasteFilesToRemote(String targetUrl, List<FileInfo> files, String targetDir, final AsyncResponseHandler<Boolean> callback) {
        WebDavHandler webDavHandler = new WebDavHandler();
        webDavHandler.pasteToRemote(targetUrl, context, files, targetDir, callback);
    }


    @Override
    public void listFiles(final String path, final AsyncResponseHandler<List<FileInfo>> callback) {
        // Only the All category reads a real directory; the other categories ignore path.
        if (categoryHelper.getCurrentCategory() == FileCategoryHelper.FileCategory.All) {
            final File dir = new File(path);
            // A missing path, or one that is a plain file, yields an empty list right away, with
            // no background work.
            if (!dir.exists() || !dir.isDirectory()) {
                callback.onSuccess(new ArrayList<FileInfo>());
                return;
            }
            // Cancelling with AsyncTask makes it call onCancelled instead of onPostExecute, so
            // only the newest listing reaches its callback.
            if (listTask != null) {
                listTask.cancel(true);
            }
            listTask = new AsyncTask<Void, Void, ArrayList<FileInfo>>() {
                @Override
                public ArrayList<FileInfo> doInBackground(Void... params) {
                    ArrayList<FileInfo> result = new ArrayList<FileInfo>();
                    File[] files = dir.listFiles();
                    if (files != null) {
                        // Every entry is included, hidden ones as well, in the order listFiles
                        // returns them.
                        for (File file : files) {
                            result.add(FileInfo.fromFile(file));
                        }
                    }
                    return result;
                }

                @Override
                public void onPostExecute(ArrayList<FileInfo> result) {
                    callback.onSuccess(result);
                }
            };
            listTask.execute();
        } else {
            // Category results come back on the calling thread, before listFiles returns.
            List<FileInfo> listfiles = categoryHelper.getFiles(sortHelper);
            callback.onSuccess(listfiles);
        }
    }

    @Override
    public void uploadFiles(String selectFilePath, List<FileInfo> files, String targetDir, AsyncResponseHandlerEx<String> callback) {
        // Goes through AsyncTaskUtils with no parameters; doInBackground reads everything from the
        // fields set here.
        UploadAsynTask task = new UploadAsynTask(context, selectFilePath, files, targetDir, callback);
        AsyncTaskUtils.executeAsyncTask(task, new Void[0]);
    }

    public static class UploadAsynTask extends AsyncTask<Void, Void, Boolean> {
        public String targetUrl;
        /**
         * One pair per file to upload: the name is the local absolute path and the value is the
         * remote directory, ending with a separator, that receives it.
         */
        public List<NameValuePair> filePairs = new LinkedList<NameValuePair>();
        /**
         * Multipart bodies built from filePairs in the same order; revIndex indexes into this list
         * while uploading.
         */
        public List<CustomMultipartEntity> entities = new LinkedList<CustomMultipartEntity>();
        /**
         * Sum of the content lengths of all entities. It is the denominator of the progress
         * percentage.
         */
        public long totalBytes = 0;
        public long currentBytes = 0;
        /**
         * Index of the entity being sent. transferBytesTotal holds the bytes of the entities
         * already finished before it.
         */
        public int revIndex = 0;
        public long transferBytesTotal = 0;
        public List<FileInfo> files;
        public String targetDir;
        public AsyncResponseHandler<Boolean> handler;
        public AsyncResponseHandlerEx<String> resultHandler;
        public ProgressPercentDialog progressDialog;
        public Context context;

        public UploadAsynTask(Context context, String targetUrl, List<FileInfo> files, String targetDir, AsyncResponseHandlerEx<String> resultHandler) {
            super();
            this.targetUrl = targetUrl;
            this.files = files;
            this.targetDir = targetDir;
            // The dialog and Boolean-result paths depend on handler; this constructor leaves it
            // null and reports through resultHandler.
            this.handler = null;
            this.resultHandler = resultHandler;
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            if (handler != null) {
                // Cancelling the dialog cancels the task, which the listener and the checks in
                // doInBackground then notice.
                progressDialog = ProgressPercentDialog.show(context, null, context.getString(R.string.file_upload_loading), true, true, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel(true);
                    }
                });
            }
        }

        /**
         * Shared by every entity, so its counters have to keep running across files. For example,
         * with entities of 100 and 300 bytes, totalBytes is 400. After the first file finishes,
         * transferBytesTotal is 100. transferred(150) on the second then gives currentBytes 250,
         * which is 62%.
         */
        public ProgressListener progressListener = new ProgressListener() {
            @Override
            public void transferred(long num, long totalSize) {
                // Returning early stops progress reports once the task is cancelled.
                if (isTransferCancelled()) {
                    return;
                }
                // bytes of finished entities plus the bytes sent of the current one
                currentBytes = transferBytesTotal + num;
                updateProgress();
            }

            @Override
            public void onFileTransfered() {
                // Adds the finished entity's length before moving revIndex on, so the next
                // transferred call counts from the right base.
                transferBytesTotal += entities.get(revIndex).getContentLength();
                revIndex++;
            }

            @Override
            public Boolean isTransferCancelled() {
                return isCancelled();
            }
        };

        @Override
        public Boolean doInBackground(Void... params) {
            List<String> unCheckdPath = new ArrayList<String>();
            // Collects the paths first, so that directories can be expanded recursively against
            // targetDir.
            for (FileInfo file : files) {
                unCheckdPath.add(file.getPath());
            }
            collectFilePairs(unCheckdPath, targetDir);
            // Once cancelled, AsyncTask calls onCancelled rather than onPostExecute, so these
            // false returns reach neither handler.
            if (isCancelled()) {
                return false;
            }
            if (handler != null) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        // The dialog switches from indeterminate to a percentage only once the
                        // file list is known.
                        progressDialog.setIndeterminate(false);
                        progressDialog.setProgress(0);
                    }
                });
            }
            // A selection with only hidden files or empty directories leaves no pairs and counts
            // as failure.
            if (filePairs == null || filePairs.size() == 0) {
                return false;
            }
            if (isCancelled()) {
                return false;
            }
            // Builds every entity before any request is sent, so that totalBytes is complete
            // before the first progress report.
            buildEntities();
            boolean succ = false;
            boolean failed = false;
            HttpParams params2 = new BasicHttpParams();
            //Set connection timeout
            HttpConnectionParams.setConnectionTimeout(params2, 15 * 1000);
            //Set data request timeout
            HttpConnectionParams.setSoTimeout(params2, 15 * 1000);
            HttpClient httpClient = new DefaultHttpClient(params2);
            HttpContext httpContext = new BasicHttpContext();
            // One request object, client and context serve every file; only the entity changes on
            // each pass.
            HttpPost post = new HttpPost(targetUrl);
            for (CustomMultipartEntity cme : entities) {
                if (isCancelled()) {
                    return false;
                }
                post.setEntity(cme);
                try {
                    HttpResponse response = httpClient.execute(post, httpContext);
                    int rtCode = response.getStatusLine().getStatusCode();
                    // Any status above 200 counts as failure. A failure of any file makes the whole
                    // upload fail.
                    if (rtCode > 200) {
                        succ = false;
                        failed = true;
                    } else {
                        succ = true;
                    }
                } catch (IOException e1) {
                    succ = false;
                    failed = true;
                }
            }
            // failed stays set once any file fails, so three files with the second answering 500
            // return false even though the third succeeds.
            return succ && !failed;
        }

        public final void updateProgress() {
            if (handler != null) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        // Casting context to Activity means the context must be an Activity
                        // whenever handler is set.
                        progressDialog.setProgress((int) (((float) currentBytes / (float) totalBytes) * 100));
                    }
                });
            }
            if (resultHandler != null) {
                // Sends the percentage as a string: the float ratio times 100, with the fraction
                // dropped.
                resultHandler.onUpdate(((int) (((float) currentBytes / (float) totalBytes) * 100)) + "");
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            if (handler != null) {
                progressDialog.dismiss();
                progressDialog = null;
                handler.onSuccess(result);
            }
            if (resultHandler != null) {
                // On failure resultHandler gets no detail beyond one fixed error code.
                if (result) {
                    resultHandler.onSuccess(String.valueOf(result));
                } else {
                    resultHandler.onError(RouterError.ERROR_SYSTEM_FILE_UPLOAD_FAILED);
                }
            }
        }

        /**
         * Recursive walk. Each directory adds its own name to the target path, and the trailing
         * separator is added on the next call. For example, selecting /sdcard/DCIM, which holds
         * a.jpg, with targetDir /data gives the pair (/sdcard/DCIM/a.jpg, /data/DCIM/).
         */
        public final void collectFilePairs(List<String> files, String targetPath) {
            if (!targetPath.endsWith(File.separator)) {
                targetPath += File.separator;
            }
            Iterator<String> iterator = files.iterator();
            while (iterator.hasNext()) {
                String file = iterator.next();
                File selectfile = new File(file);
                // The directory test comes before any hidden check, so a hidden directory picked
                // at the top level is still walked; inside it, hidden entries are skipped.
                if (selectfile.isDirectory()) {
                    String nextTargetPath = targetPath + selectfile.getName();
                    List<String> nextList = new ArrayList<String>();
                    File[] newFiles = selectfile.listFiles();
                    // A directory that can't be read is skipped without notice.
                    if (newFiles == null) {
                        continue;
                    }
                    for (File f : newFiles) {
                        if (!f.isHidden()) {//is Hidden files
                            nextList.add(f.getAbsolutePath());
                        }
                    }
                    // Empty directories add nothing, so they are never created on the remote side.
                    if (nextList.size() > 0) {
                        collectFilePairs(nextList, nextTargetPath);
                    }
                } else {
                    if (selectfile.isHidden()) {//is Hidden files
                        continue;
                    } else {
                        NameValuePair filePair = new BasicNameValuePair(selectfile.getAbsolutePath(), targetPath);
                        filePairs.add(filePair);
                    }
                }
            }
        }

        public final void buildEntities() {
            for (NameValuePair filePair : filePairs) {
                try {
                    // Each file gets its own entity, and therefore its own POST, all reporting to
                    // the one shared listener.
                    CustomMultipartEntity part = new CustomMultipartEntity(progressListener);
                    File file = new File(filePair.getName());
                    // The file name is sent URL-encoded as UTF-8. The target directory in the next
                    // part is sent as plain UTF-8 text.
                    String encoded = URLEncoder.encode(file.getName(), "UTF-8");
                    part.addPart("file", new FileBody(file, encoded, "application/octet-stream", "UTF-8"));
                    part.addPart("target", new StringBody(filePair.getValue(), Charset.forName("UTF-8")));
                    entities.add(part);
                    totalBytes += part.getContentLength();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
