/*
 * Immutable pairing of a numeric type code with its MIME type.
 */
package com.xiaomi.mifi.file.helper;

public class FileType {
	public final int typeCode;
	public final String mimeType;

	FileType(int typeCode, String mimeType) {
		this.typeCode = typeCode;
		this.mimeType = mimeType;
	}
}
