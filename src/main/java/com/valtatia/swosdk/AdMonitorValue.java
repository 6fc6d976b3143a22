/*
 * Pairs a tracking URL with a type code that AdVideoView matches to the start, middle or end of
 * playback.
 */
package com.valtatia.swosdk;

class AdMonitorValue {
	protected int type;
	protected String url;

	protected AdMonitorValue(int type, String url) {
		this.type = type;
		this.url = url;
	}
}
