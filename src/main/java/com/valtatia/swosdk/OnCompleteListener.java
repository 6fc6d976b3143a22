package com.valtatia.swosdk;

/**
 * Optional callbacks for the Activity that hosts an AdVideoView: AdVideoView calls them only when
 * its context implements this interface.
 */
public interface OnCompleteListener {
	public void onCompletion(AdVideoView adVideoView);
	public void onError(AdVideoView adVideoView);
	public void onSkip(AdVideoView adVideoView);
}
