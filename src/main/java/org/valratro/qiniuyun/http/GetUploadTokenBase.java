/*
 * Gson target for the upload-token response: the token and a prefix.
 */
package org.valratro.qiniuyun.http;

public class GetUploadTokenBase {

	public String uptoken;
	public String prefix;
}
