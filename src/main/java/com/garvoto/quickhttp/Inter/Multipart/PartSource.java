package com.garvoto.quickhttp.Inter.Multipart;

import java.io.IOException;
import java.io.InputStream;

/**
 * Abstracts the source of simple data for parts of a multi-part post request.
 * 
 */
public interface PartSource {

	/**
	 * Gets the number of bytes associated with this source.
	 * 
	 * @return The number of bytes associated with this source.
	 */
	long getLength();

	/**
	 * Gets the name of the file associated with this source.
	 * 
	 * @return The file name.
	 */
	String getFileName();

	/**
	 * Gets a new InputStream for reading this source. This method can be
	 * called more than once and should therefore return a new stream every
	 * time.
	 * 
	 * @return A new InputStream.
	 * 
	 * @throws IOException
	 *             If an error occurs when creating the InputStream.
	 */
	InputStream createInputStream() throws IOException;
}
