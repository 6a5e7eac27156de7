/*
 * Static checks that throw at once: NullPointerException for a null reference, and
 * IllegalArgumentException with the given message for a null argument.
 */
package com.beltemex.videocache;

final class Preconditions {

    private Preconditions() {
    }

    static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    static void checkAllNotNull(Object... references) {
        for (Object reference : references) {
            checkNotNull(reference);
        }
    }

    static void checkArgument(Object argument, String errorMessage) {
        if (argument == null) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
}
