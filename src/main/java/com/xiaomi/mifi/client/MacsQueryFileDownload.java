/*
 * Keeps a local MAC lookup file in step with a server copy. downloadMacQueryFile asks the router
 * manager for the current file's URL and MD5, then compares that MD5 with macQuery.txt in the MiFi
 * storage directory through isFileValid and computeMd5. It downloads only when they differ, after
 * checking the SD card and resolving one HTTP redirect. The BooleanListener hears onResult(false)
 * when the file is current, onResult(true) after a finished download, and onError in every other
 * outcome.
 */
package com.xiaomi.mifi.client;

import android.content.Context;
import android.os.Environment;

import com.xiaomi.mifi.RouterError;
import com.xiaomi.mifi.api.BooleanListener;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.api.StringPair;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.CommonUtils;
import com.xiaomi.mifi.common.logging.Logger;
import com.xiaomi.mifi.upgrade.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MacsQueryFileDownload
{
    /**
     * Computed once when the class loads, from the external storage root plus "/MiFi".
     */
    public final static String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MiFi";
    public static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };  
    
    public static String getStorageDir()
    {
    	return storageDir;
    }
    
    /**
     * Streams the file through MD5 in 1024-byte chunks and returns the digest as 32 lower-case hex
     * characters. Reading stops when read returns zero or less.
     */
    public static String computeMd5(String fileName) throws IOException, NoSuchAlgorithmException {
        FileInputStream file = new FileInputStream(fileName);  
          
        byte[] buffer = new byte[1024];  
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");  
        int len = -1;  
          
        while( (len = file.read(buffer)) > 0) {  
            messageDigest.update(buffer, 0, len);  
        }
        file.close();
         return toHex(messageDigest.digest());  
    }  
    
    public static String getRedirectLocation(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so a 3xx response's Location header stays visible. Only the
        // connect phase has a timeout.
        conn.setInstanceFollowRedirects(false);
        conn.setConnectTimeout(5000);
        // Reading a header sends the request. Null means the response had no Location header.
        return conn.getHeaderField("Location");
    }
    
    public static String resolveRedirect(String url) throws IOException {
        String location = getRedirectLocation(url);
        // Follows at most one hop; if the Location target redirects again, that is not resolved
        // here.
        return location != null ? location : url;
    }
    
    public static String toHex(byte[] bytes) {
        StringBuilder strBuilder = new StringBuilder(bytes.length*2);  
          
        for(int i = 0; i < bytes.length; i++) {  
            // Each byte yields two digits, high nibble first. The masking handles negative bytes,
            // so -85 (0xAB) becomes "ab".
            strBuilder.append(HEX_DIGITS[(bytes[i] & 0xF0) >>> 4]);  
            strBuilder.append(HEX_DIGITS[bytes[i] & 0xF]);  
        }  
          
        return strBuilder.toString();
    } 
    
    public static boolean isFileValid(String path, String fileNameInStorage, String validMd5)
    {
    	File file = new File(path, fileNameInStorage);
    	// A missing path, or a directory at that path, counts as invalid.
    	if(!file.exists() || !file.isFile()){
    		return false;
    	}
    	// With no expected MD5, the file existing is enough.
    	if(validMd5 != null){
    		String currentMd5 = null;
    		try{
    			currentMd5 = computeMd5(path + "/" + fileNameInStorage);
    		}catch(NoSuchAlgorithmException  e){
    		} catch (IOException e) {
			}
    		// Any hashing failure leaves currentMd5 null, so the file counts as invalid. Case is
    		// ignored, so an upper-case expected value still matches toHex's lower-case output.
    		if(currentMd5 == null || !currentMd5.equalsIgnoreCase(validMd5)){
    			return false;
    		}
    	}
    	return true;
    }
    
    public static void downloadMacQueryFile(final Context context, final BooleanListener handler) {
        XMRouterApplication.routerManager.getMacQueryUpgradeInfo(com.xiaomi.mifi.upgrade.Upgradeutils.addProxyPort("http://api.gorouter.info/data/oui_update"), new ResultCallback<StringPair>() {
            @Override
            public void onSuccess2(StringPair mdata) {
                Logger.info("macQueryFileDownload(onSuccess): "  + mdata.left + ", "  + mdata.right);
                // left holds the download URL and right the expected MD5; if either is empty, an
                // error is reported.
                if(!mdata.right.isEmpty() && !mdata.left.isEmpty()){
                	String UrlLink = mdata.left;
	                // Remote name after the last slash, e.g. "oui.txt" from a URL ending in
	                // "/data/oui.txt". The target name passed to download is always macQuery.txt.
	                String formFileName = UrlLink.substring(UrlLink.lastIndexOf("/")+1);
	                String toFileName = "macQuery.txt";
	                
	                // An existing file with a matching MD5 means there is nothing to do, reported
	                // as onResult(false).
	                if(isFileValid(getStorageDir(), toFileName, mdata.right)){
	                	Logger.info("===Mac query file is same as server, need not download===");
	                	if(handler!=null){
	                		handler.onResult(false);
	                	}
	                }else{
	                	
	                	// Storage is checked before any network work. Each failed check reports a
	                	// generic error and returns early.
	                	if (CommonUtils.isSdcardMissing() || CommonUtils.isSdcardUnavailable()) {
	                		Logger.info("No sdcard");
	                		if (handler != null) {
	                			handler.onError(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR);
	                		}
	                		return;
	                	}
	                	if (!CommonUtils.hasSdcardSpace()) {
	                		Logger.info("Sdcard no memery");
	                		if (handler != null) {
	                			handler.onError(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR);
	                		}
	                		return;
	                	}
	                	FileManager fileManager = new FileManager(context);
	                    String url = "";
	                	// A failed redirect lookup is not fatal; the original URL is used instead.
	                	try{
	                		url = resolveRedirect(mdata.left);
	                	}catch(Exception ex){
	                		url = mdata.left;
	                	}
	                	fileManager.download(url, getStorageDir(), formFileName, toFileName,
	                            new com.xiaomi.mifi.upgrade.DownloadListener() {
	
	                                @Override
	                                public void onCancel() {
	                                	if (handler != null) {
	                                		handler.onError(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR);
	                                	}
	                                }
	
	                                @Override
	                                public void onComplete() {
	                                	// true tells the listener that a new file was fetched.
	                                	if(handler!=null){
	                                		handler.onResult(true);
	                                	}
	                                }
	
	                                @Override
	                                public void onProgress(int progress) {
	                                }
	
	                                @Override
	                                public void onError() {
	                                	if (handler != null) {
	                                		handler.onError(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR);
	                                	}
	                                }
	                            });
	                }
                }else{
                	if (handler != null) {
                		handler.onError(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR);
                	}
                	return;
                }
            }

            @Override
            public void onError(RouterError error) {
                Logger.info("macQueryFileDownload(onFailure): " + RouterError.getErrorMessage(error));
                if(handler!=null){
                	handler.onError(error);
                }
            }
        });
    }

}
