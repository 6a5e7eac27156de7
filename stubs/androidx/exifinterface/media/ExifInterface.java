/*
 * Stand-in for androidx.exifinterface's ExifInterface (not served on Maven Central; Glide 4.12
 * reads a JPEG's orientation through it on SDK 27 and later): the two calls Glide makes, handed
 * to the platform's android.media.ExifInterface.
 */
package androidx.exifinterface.media;

import java.io.IOException;
import java.io.InputStream;

public class ExifInterface {

    private final android.media.ExifInterface exif;

    public ExifInterface(InputStream inputStream) throws IOException {
        exif = new android.media.ExifInterface(inputStream);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
