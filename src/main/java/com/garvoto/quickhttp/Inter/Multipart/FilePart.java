/*
 * One file field of a multipart request. It carries the form field name and the file name the
 * server sees, and adds itself to the body builder as binary content.
 */
package com.garvoto.quickhttp.Inter.Multipart;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * A file part carrying the file's bytes under the given file name.
 */
public class FilePart extends Part {
	private String fileName;
	private File file;

	public FilePart(String name, String fileName, File file) throws FileNotFoundException {
		super(name);
		// Checked at construction, so a missing file or a directory fails here with
		// FileNotFoundException rather than when the body is built.
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException(String.valueOf(file));
		}
		this.fileName = fileName;
		this.file = file;
	}

	@Override
	void addTo(MultipartEntityBuilder builder) {
		// Sent as application/octet-stream. The file's bytes are read when the body is written,
		// not here.
		builder.addBinaryBody(name, file, ContentType.DEFAULT_BINARY, fileName);
	}
}
