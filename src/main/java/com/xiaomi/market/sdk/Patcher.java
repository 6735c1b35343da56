/*
 * Wraps a native method that builds newFile from oldFile plus patchFile, returning its int result.
 */
package com.xiaomi.market.sdk;

public class Patcher {
	
	public Patcher() {}
	
	public static int patch (String oldFile, String newFile, String patchFile) {
		return new Patcher().applyPatch(oldFile, newFile, patchFile);
	}
	public native int applyPatch(String oldFile, String newFile, String patchFile);
}
