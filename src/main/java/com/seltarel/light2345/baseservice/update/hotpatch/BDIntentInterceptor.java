package com.seltarel.light2345.baseservice.update.hotpatch;

import android.content.Intent;

import com.galdetix.magician.loader.api.MagicianCompat;

/**
 * Registered with the patch loader for the intents it starts; the app changes none of them.
 */
class BDIntentInterceptor implements MagicianCompat.IntentInterceptor {
    @Override
    public Intent intercept(Intent intent) {
        return intent;
    }
}
