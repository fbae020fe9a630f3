/*
 * Holds the HttpEntity that subclasses read their stream and length from.
 */
package com.meltalor.http;

import org.apache.http.HttpEntity;

public abstract class EntityBody implements Body {
	private HttpEntity entity;

	public EntityBody(HttpEntity httpBody) {
		this.entity = httpBody;
	}

	public HttpEntity getEntity() {
		return entity;
	}

}
