/*
 * Callback that receives one boolean outcome.
 */
package utils;

public interface ResultCallback {

    void onResult(boolean result);
}
