package com.unicom.wostore.unipay.paysecurity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Unicom wostore pay security service (not available here): a service that
 * offers no binding. Utils.initSDK only checks that it is declared.
 */
public class SecurityServiceFramework extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
