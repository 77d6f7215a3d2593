// Stand-in for the consent SDK's ConsentInformation (see UserMessagingPlatform.java).
package com.google.android.ump;

public interface ConsentInformation {
    int getConsentStatus();

    boolean isConsentFormAvailable();

    final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    /** The answer without a consent server: consent is not required and no form exists. */
    ConsentInformation NOT_REQUIRED = new ConsentInformation() {
        @Override public int getConsentStatus() { return ConsentStatus.NOT_REQUIRED; }
        @Override public boolean isConsentFormAvailable() { return false; }
    };
}
