/*
 * Sets the dependency fields of the app's call, ringtone and push-message services from providers
 * on the singleton component, with one inject method per service type. Each method calls get() at
 * the moment of injection and writes the results straight into the service's public fields, so a
 * service must be injected before it uses them.
 */
package app.di;

import com.zenvovo.phoneapp.modules.dialer.services.MyCallService;
import com.zenvovo.phoneapp.modules.dialer.services.MyCallServiceSystemRingtone;
import com.zenvovo.phoneapp.modules.dialer.services.RingtoneService;
import com.zenvovo.phoneapp.services.MyFirebaseMessagingService;

public final class AppServiceInjector extends ServiceInjector {
    public final SingletonComponent singletonComponent;

    /**
     * Holds only the singleton component; no service here gets anything from an activity-level
     * component.
     */
    public AppServiceInjector(SingletonComponent singletoncomponent) {
        this.singletonComponent = singletoncomponent;
    }

    @Override
    public final void injectMyCallServiceSystemRingtone(MyCallServiceSystemRingtone myCallServiceSystemRingtone) {
        // The local copy is read once and then used for every provider below.
        SingletonComponent singletoncomponent = this.singletonComponent;
        myCallServiceSystemRingtone.joltPreference = singletoncomponent.joltPreferenceProvider.get();
        myCallServiceSystemRingtone.joltRemoteConfig = singletoncomponent.joltRemoteConfigProvider.get();
        myCallServiceSystemRingtone.ctunesHelper = singletoncomponent.ctunesHelperProvider.get();
        myCallServiceSystemRingtone.profileHelper = singletoncomponent.telecomHelperProvider.get();
        myCallServiceSystemRingtone.notificationUtil = singletoncomponent.notificationUtilProvider.get();
    }

    @Override
    public final void injectMyCallService(MyCallService myCallService) {
        SingletonComponent singletoncomponent = this.singletonComponent;
        // MyCallService is the only service here that receives callWaitingSound; apart from that
        // it draws on the same five providers as the system-ringtone service above.
        myCallService.callWaitingSound = singletoncomponent.callWaitingSoundProvider.get();
        myCallService.joltPreference = singletoncomponent.joltPreferenceProvider.get();
        myCallService.joltRemoteConfig = singletoncomponent.joltRemoteConfigProvider.get();
        myCallService.ctunesHelper = singletoncomponent.ctunesHelperProvider.get();
        myCallService.telecomHelper = singletoncomponent.telecomHelperProvider.get();
        myCallService.notificationUtil = singletoncomponent.notificationUtilProvider.get();
    }

    @Override
    public final void injectRingtoneService(RingtoneService ringtoneService) {
        SingletonComponent singletoncomponent = this.singletonComponent;
        ringtoneService.settings = singletoncomponent.joltPreferenceProvider.get();
        ringtoneService.contactsHelper = singletoncomponent.contactsHelperProvider.get();
        ringtoneService.callHelper = singletoncomponent.notificationUtilProvider.get();
    }

    @Override
    public final void injectMyFirebaseMessagingService(MyFirebaseMessagingService myFirebaseMessagingService) {
        // Needs only the notification utility, and get() runs each time the service is injected.
        myFirebaseMessagingService.notificationUtil = this.singletonComponent.notificationUtilProvider.get();
    }
}
