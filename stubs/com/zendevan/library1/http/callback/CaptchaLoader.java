/*
 * Stand-in for the maker's user-centre (login) SDK, which no registry serves: shows a loaded captcha
 * image in the image view its request names.
 */
package com.zendevan.library1.http.callback;

import android.graphics.Bitmap;

public class CaptchaLoader extends ResponseCallback {

    @Override
    public void onSuccess(Object response) {
        if (request != null && request.getImageView() != null && response instanceof Bitmap) {
            request.getImageView().setImageBitmap((Bitmap) response);
        }
    }
}
