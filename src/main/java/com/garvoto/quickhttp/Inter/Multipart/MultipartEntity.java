/*
 * Builds a multipart/form-data body from an array of parts through httpmime's builder, then makes
 * the built entity its delegate. Its content type, length, content stream and write methods all
 * come from that entity.
 */
package com.garvoto.quickhttp.Inter.Multipart;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.params.HttpParams;

/**
 * multipart/form-data body of the given parts; empty slots in the array are skipped.
 */
public class MultipartEntity extends AbstractHttpEntity {
	private HttpEntity mEntity;

	public MultipartEntity(Part[] parts, HttpParams params) {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		// UTF-8 is used for the part headers, so non-ASCII field and file names are encoded in
		// that charset.
		builder.setCharset(Charset.forName("UTF-8"));
		// The array itself must not be null. Each part adds itself through its addTo method.
		for (Part part : parts) {
			if (part != null) {
				part.addTo(builder);
			}
		}
		mEntity = builder.build();
		// The built content type carries the boundary the builder chose. Copying it here makes the
		// header match the body that writeTo produces.
		setContentType(mEntity.getContentType());
	}

	@Override
	public boolean isRepeatable() {
		return mEntity.isRepeatable();
	}

	@Override
	public long getContentLength() {
		return mEntity.getContentLength();
	}

	@Override
	public InputStream getContent() throws IOException {
		return mEntity.getContent();
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		mEntity.writeTo(outstream);
	}

	@Override
	public boolean isStreaming() {
		// Always false, since the body is produced from its parts rather than read from a single
		// open stream.
		return false;
	}
}
