/*
 * Immutable holder for the single URL string a download fetches, set once at construction.
 */
package com.dalrario.kwik.download.request;

public class DownloadTarget {
	public final String url;

	public DownloadTarget(String url) {
		this.url = url;
	}
}
