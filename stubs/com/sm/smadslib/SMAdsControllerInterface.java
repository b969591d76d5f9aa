/*
 * Stand-in for the ad network SDK's callback interface (the SDK can't be had here).
 */
package com.sm.smadslib;

import java.util.HashMap;

public interface SMAdsControllerInterface {
	void AdsRecived(HashMap<String, String> hashMap);

	void AdsError(int AdsError);
}
