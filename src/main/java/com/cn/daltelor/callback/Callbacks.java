package com.cn.daltelor.callback;

/**
 * Holder-class for callback interface definitions.
 */
public class Callbacks {
	
	/**
	 * Generic callback for return results.
	 */
	public static interface ResultCallback {
		/**
		 * Reports the outcome; success is true only when the operation succeeded.
		 */
		public void onResult(boolean success);
	}
	
}
