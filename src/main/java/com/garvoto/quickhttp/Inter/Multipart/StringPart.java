/*
 * A text field of a multipart body: the value and charset are held until addTo writes them into
 * the builder.
 */
package com.garvoto.quickhttp.Inter.Multipart;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * A text part, sent as text/plain in the given charset.
 */
public class StringPart extends Part {
	private String value;
	private String charset;

	public StringPart(String name, String value, String charset) {
		super(name);
		this.value = value;
		this.charset = charset;
	}

	public String getValue() {
		return value;
	}

	@Override
	void addTo(MultipartEntityBuilder builder) {
		// ContentType.create parses the charset name only at this point, so a bad name throws
		// while the body is built, not in the constructor.
		builder.addTextBody(name, value, ContentType.create("text/plain", charset));
	}
}
