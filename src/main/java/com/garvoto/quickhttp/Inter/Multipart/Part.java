package com.garvoto.quickhttp.Inter.Multipart;

import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * One named part of a multipart/form-data body.
 */
public abstract class Part {
	protected String name;

	/**
	 * Form field name, passed unchanged to the builder by each subclass when it adds itself.
	 */
	public Part(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Adds this part to the body being built.
	 */
	abstract void addTo(MultipartEntityBuilder builder);
}
