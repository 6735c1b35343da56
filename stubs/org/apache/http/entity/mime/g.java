package org.apache.http.entity.mime;

/**
 * Adapter: the obfuscated name the code calls for httpmime's MultipartEntity (no-arg constructor,
 * addPart, getContentLength, writeTo). Everything is inherited from the served library
 * (org.apache.httpcomponents:httpmime).
 */
@SuppressWarnings("deprecation")
public class g extends MultipartEntity {
}
