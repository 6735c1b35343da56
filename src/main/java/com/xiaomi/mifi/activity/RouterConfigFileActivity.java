/*
 * Router-management screen that shows where config backups are saved, opens the reboot, shutdown
 * and factory-reset screens after permission checks, and backs up and restores the router
 * configuration over HTTP. For a backup, startDownload picks an unused file name, shows a progress
 * dialog and schedules ConfigUploadTask on a Timer. For a restore, onClick opens
 * LocalExplorerActivity with request code 1011, and onActivityResult hands the chosen path to
 * startUpload, which schedules UploadTask. doDownload and doUpload do blocking network I/O, which
 * Android does not allow on the main thread. Each returns null on success or a RouterError.
 */
package com.xiaomi.mifi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.BaseActivity;
import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.file.ui.LocalExplorerActivity;
import com.xiaomi.mifi.model.NetworkModes;
import com.xiaomi.mifi.utils.AutoConnectWifi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.Timer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

public class RouterConfigFileActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Stopped in onDestroy if it is non-null.
	 */
	AutoConnectWifi helper = null;
	/**
	 * Replaced each time startDownload or startUpload runs, so it always refers to the latest
	 * transfer's dialog.
	 */
	ProgressPercentDialog progressDialog;
	Handler handler = new RouterConfigHandler(this);
	Context context;
	/**
	 * Set by startDownload to the unique name it chose, which may carry a _N suffix.
	 */
	String savedFilePath;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.routerconfigfile_activity);

		TextView titleView = (TextView) findViewById(R.id.module_a_3_return_title);
		titleView.setText(R.string.router_manager);
		// The label from the resource is followed directly by the absolute download directory, for
		// example the label then "/storage/emulated/0/MiFi/download/".
		String path = context.getString(R.string.router_config_download_path);
		path += Environment.getExternalStorageDirectory().getAbsolutePath() + "/MiFi/download/";
		TextView tv = (TextView) findViewById(R.id.router_config_dl_path);
		tv.setText(path);

		findViewById(R.id.module_a_3_return_btn).setOnClickListener(this);
		findViewById(R.id.reboot_router).setOnClickListener(this);
		findViewById(R.id.shutdown_router).setOnClickListener(this);
		findViewById(R.id.recovery_router).setOnClickListener(this);
		findViewById(R.id.router_config_download).setOnClickListener(this);
		findViewById(R.id.router_config_upload).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (helper != null) {
			helper.stopAutoConnect();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/* get authorization for download/upload */
	private String buildAuthHeader(String method) {
		// A missing or empty stored admin password falls back to a fixed default. The header comes
		// from routerManager.buildAuthorization and depends on the HTTP verb, so GET and POST each
		// pass their own method name.
		String adminPwd = XMRouterApplication.getPrefs().getString("mifi_admin_pwd", "");
		if (adminPwd == null || adminPwd.isEmpty()) {
			adminPwd = "miwifi";
		}

		return XMRouterApplication.routerManager.buildAuthorization(method, adminPwd);
	}

	/**
	 * Sends an authorized GET and, only on status 200, streams the body into savedPath,
	 * overwriting any existing file. Any other status, and any protocol or I/O exception, leaves
	 * the result at ERROR_DATACENTER_UNKNOWN_ERROR. The finally block shuts the client's
	 * connections down on every path.
	 */
	final RouterError doDownload(String uri, File savedPath) {
		Logger.log("==routercfg==: doDownload:" + uri + savedPath);

		RouterError result = RouterError.ERROR_DATACENTER_UNKNOWN_ERROR;
		org.apache.http.client.HttpClient client = new org.apache.http.impl.client.DefaultHttpClient();
		HttpGet httpGet = new HttpGet(uri);
		httpGet.setHeader("Authorization", buildAuthHeader("GET"));
		FileOutputStream fos;
		InputStream is;
		int lastIndex;
		try {
			HttpResponse httpResponse = client.execute(httpGet);
			StatusLine sl = httpResponse.getStatusLine();
			Logger.log("==routercfg==: doDownload: StatusCode="
					+ sl.getStatusCode());
			if (sl.getStatusCode() == HttpStatus.SC_OK) {
				InputStream instream = httpResponse.getEntity().getContent();
				fos = new FileOutputStream(savedPath);
				byte[] buf = new byte[1024];
				// read returns -1 at end of stream. Each chunk holds up to 1024 bytes and only the
				// bytes actually read are written.
				while ((lastIndex = instream.read(buf)) >= 0) {
					fos.write(buf, 0, lastIndex);
				}
				is = instream;
				is.close();
				fos.flush();
				fos.close();
				// Stamps the saved file with the current time once it is fully written and closed.
				savedPath.setLastModified(System.currentTimeMillis());
				// Null is the success value that callers test for.
				result = null;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		Logger.log("==routercfg==: doDownload: result="
				+ ((result == null) ? "no error" : result));
		return result;
	}

	private void startDownload() {

		String downLoadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MiFi/download/";
		String fullName = downLoadDir + "Mifi_config.bin";
		// If ensureDownloadDir reports false, the file goes straight into the external storage
		// root instead of MiFi/download.
		if (!XMRouterApplication.ensureDownloadDir()) {
			fullName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Mifi_config.bin";
		}
		int count = 0;
		File savedFile = new File(fullName);
		String savedFilename = fullName;
		// pick the first free name of the form name_N.ext
		while (savedFile.exists()) {

			count++;
			// The suffix is always built from the original fullName, so names go
			// Mifi_config_1.bin, then Mifi_config_2.bin, and never Mifi_config_1_1.bin. It is
			// inserted before the first dot in the full path. With no dot, it is appended, as in
			// name_1.
			if (fullName.indexOf(".") > 0) {
				savedFilename = fullName.substring(0, fullName.indexOf("."))
						+ "_" + count + fullName.substring(fullName.indexOf("."));
			} else {
				savedFilename = (fullName + "_" + count);
			}

			savedFile = new File(savedFilename);
		}
		savedFilePath = savedFilename;
		progressDialog = new ProgressPercentDialog(this);
		progressDialog.setMessage(getString(R.string.router_config_downloading));
		// Not cancelable, so the user cannot dismiss it while the transfer runs.
		progressDialog.setCancelable(false);
		progressDialog.show();
		// A new Timer runs the task on its own thread after 100 ms, which keeps the network work
		// off the UI thread.
		new Timer().schedule(new ConfigUploadTask(this, savedFile), 100);
	}

	/**
	 * Posts the file as a multipart entity with a single part named "config_backup.bin". Status
	 * 200 counts as success unless the response body contains the PSM_CHECK WRONG marker, which
	 * yields ERROR_DATACENTER_DOWNLOAD_OPERATION_FAILED. Any other outcome keeps
	 * ERROR_DATACENTER_UNKNOWN_ERROR, except socket time-outs.
	 */
	final RouterError doUpload(String uri, File file) {
		String _tag = "==routercfg==: doUpload:";
		Logger.log(_tag + file);

		RouterError r = RouterError.ERROR_DATACENTER_UNKNOWN_ERROR;
		org.apache.http.client.HttpClient client = new org.apache.http.impl.client.DefaultHttpClient();
		HttpPost httpPost = new HttpPost(uri);
		org.apache.http.entity.mime.MultipartEntity mre = new org.apache.http.entity.mime.MultipartEntity();
		mre.addPart("config_backup.bin", new org.apache.http.entity.mime.content.FileBody(file));
		httpPost.setHeader("Authorization", buildAuthHeader("POST"));
		httpPost.setEntity(mre);
		try {
			HttpResponse httpResponse = client.execute(httpPost);
			StatusLine sl = httpResponse.getStatusLine();
			int statusCode = sl.getStatusCode();
			Logger.log(_tag + " StatusCode=" + statusCode);
			if (statusCode == HttpStatus.SC_OK) {
				r = null;
				HttpEntity rspEntity = httpResponse.getEntity();
                // A 200 response with no entity is treated as success without any body check.
                if (rspEntity != null) {
                    String content = EntityUtils.toString(rspEntity);
                    Logger.log("==routercfg==: doUpload rspEntity=" + content);
                    if (content.contains("<PSM_CHECK>WRONG</PSM_CHECK>")) {
                        r = RouterError.ERROR_DATACENTER_DOWNLOAD_OPERATION_FAILED;
                    }
                }
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (SocketException e) {
            // This catch must stay before the IOException one, because SocketException is a
            // subclass and Java rejects an unreachable catch. Only a message containing "timed
            // out" maps to ERROR_DATACENTER_KUAIPAN_CONNECT_TIMEOUT.
            Logger.log("==routercfg==: doUpload SocketException=" + (e != null ? e.getMessage() : null));
            if (e != null) {
                e.printStackTrace();
                if (e.getMessage().contains("timed out")) {
                    r = RouterError.ERROR_DATACENTER_KUAIPAN_CONNECT_TIMEOUT;
                }
            }
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		Logger.log(_tag + " result="
				+ ((r == null) ? "no error" : r));

		return r;
	}

	private void startUpload(String path) {

		// A missing source file only shows a long toast. No dialog or task is started.
		File sourceFile = new File(path);
		if (!sourceFile.exists()) {
			Toast.makeText(context,
					getString(R.string.error_source_file_not_exist),
					Toast.LENGTH_LONG).show();
		} else {
			progressDialog = new ProgressPercentDialog(RouterConfigFileActivity.this);
			progressDialog.setMessage(getString(R.string.router_config_uploading));
			progressDialog.setCancelable(false);
			progressDialog.show();
			// Same 100 ms Timer pattern as the download, with UploadTask taking the chosen file.
			new Timer().schedule(new UploadTask(this, sourceFile), 100);
		}

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String filePath = "";

		// 1011 is the request code onClick uses for LocalExplorerActivity. Only RESULT_OK triggers
		// an upload, using the "SelFilename" extra.
		if (requestCode == 1011) {
			// 檔案管理員
			if (resultCode == RESULT_OK) {
				filePath = data.getStringExtra("SelFilename");
				startUpload(filePath);
			}
		}

	}



	@Override
    public void onClick(View v) {
        Intent intent;

		switch (v.getId()) {
            case R.id.module_a_3_return_btn:
                finish();
                break;
            case R.id.reboot_router:
                // 重启路由器
                XMRouterApplication application = (XMRouterApplication) getApplication();
                // The JP router types, or a negative rebootPlanState, lead to the immediate-reboot
                // screen. Every other case opens the scheduled-reboot settings screen without a
                // permission check.
                if (XMRouterApplication.routerManager.getRouterType()==NetworkModes.MODE_JP
                        || XMRouterApplication.routerManager.getRouterType()==NetworkModes.MODE_JP_ALT
                        || application.getHomeInfo().rebootPlanState<0) {
                    // Needs both a matching Wi-Fi admin and setting permission. Otherwise a hint
                    // dialog is shown and no screen opens.
                    if (XMRouterApplication.isWifiAdminMatched()
                            && XMRouterApplication.routerManager.hasSettingPermission()) {
                        intent = new Intent(RouterConfigFileActivity.this, RouterRebootActivity.class);
                        startActivity(intent);
                    } else {
                        new DialogBuilder(RouterConfigFileActivity.this)
                                .setTitle(R.string.common_hint)
                                .setMessage(R.string.router_setting_permission)
                                .setPositiveButton(R.string.know_button, null)
                                .create().show();
                    }
                } else {
                    intent = new Intent(RouterConfigFileActivity.this, RouterRebootSettingsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.shutdown_router:
                // 关机
                if (XMRouterApplication.isWifiAdminMatched()
                        && XMRouterApplication.routerManager.hasSettingPermission()) {
                    intent = new Intent(RouterConfigFileActivity.this, RouterShutdownActivity.class);
                    startActivity(intent);
                } else {
                    new DialogBuilder(RouterConfigFileActivity.this)
                            .setTitle(R.string.common_hint)
                            .setMessage(R.string.router_setting_permission)
                            .setPositiveButton(R.string.know_button, null)
                            .create().show();
                }
                break;
            case R.id.recovery_router:
                if (XMRouterApplication.isWifiAdminMatched()
                        && XMRouterApplication.routerManager.hasSettingPermission()) {
                    intent = new Intent(RouterConfigFileActivity.this, SettingRecoveryFactoryActivity.class);
                    startActivity(intent);
                } else {
                    new DialogBuilder(RouterConfigFileActivity.this)
                            .setTitle(R.string.common_hint)
                            .setMessage(R.string.router_setting_permission)
                            .setPositiveButton(R.string.know_button, null)
                            .create().show();
                }
                break;
            case R.id.router_config_upload:
                // Without setting permission the click does nothing and shows no message. The same
                // applies to the download button below.
                if (XMRouterApplication.routerManager.hasSettingPermission()) {
                    intent = new Intent(context, LocalExplorerActivity.class);
                    // Asks the explorer to allow a single file and to start in the same directory
                    // that backups are saved to.
                    intent.putExtra("target", "none");
                    intent.putExtra("prop", "OneFileOnly");

                    String downLoadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MiFi/download/";
                    intent.putExtra("initPath", downLoadDir);
                    startActivityForResult(intent, 1011);
                }
                break;

            case R.id.router_config_download:
                if (XMRouterApplication.routerManager.hasSettingPermission()) {
					startDownload();
                }
                break;
        }
    }

}
