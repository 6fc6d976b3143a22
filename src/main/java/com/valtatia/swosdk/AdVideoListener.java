/*
 * Callback through which AdVideoView reports a tap on the skip badge or an outside-jump tap on the
 * video.
 */
package com.valtatia.swosdk;

public interface AdVideoListener {
	public void onClickVideo();
	public void onClickSkip();
}
