/*
 * Sets the dependency fields of the app's fragments, dialogs, sheets and settings pages. Each
 * inject method takes one instance that already exists and fills its public fields with objects
 * returned by providers on the singleton component. It writes them either directly or through a
 * static helper of that type's MembersInjector class. getInternalFactories is the only method that
 * reads the activity component, and it reads nothing else from it. A method must run before its
 * target reads the injected fields, and calling it again overwrites those fields with fresh get()
 * results.
 */
package app.di;

import dialer.favourites.actions.FavouriteActionsFragment;

import dialogs.ActionDialog;
import dialogs.ChoiceDialog;
import dialogs.DetailsDialog;
import dialogs.InfoDialog;
import dialogs.InputDialog;
import dialogs.OptionsDialog;
import dialogs.PreviewDialog;

import pickers.ItemPickerFragment;

import reminders.ReminderEditFragment;
import reminders.ReminderFragment;
import reminders.ReminderListFragment;

import calls.CallActionsFragment;
import calls.CallDetailsFragment;
import calls.CallInfoFragment;

import app.ui.listeners.ListenerFragment;
import app.ui.listeners.ListenerOptionsFragment;
import app.ui.listeners.ListenerSettingsFragment;

import callscreen.CallScreenFragment;
import callscreen.CallScreenSettingsFragment;

import accent.AccentPickerDialog;

import pages.PageFragment;

import screens.DetailScreen;
import screens.OverviewScreen;
import screens.SummaryScreen;

import app.ui.click.ClickActionFragment;
import app.ui.click.ClickSettingsFragment;
import app.ui.click.CallNotesFragment;

import extras.ExtraInfoFragment;
import extras.ExtraSettingsFragment;

import menus.MenuFragment;

import lifecycle.ViewModelFactories;

import app.ui.sheets.ContactActionsSheet;
import app.ui.sheets.ContactOptionsSheet;
import app.ui.sheets.ContactFragment;
import app.ui.sheets.ThemeChooserDialog;
import app.ui.sheets.ConfirmDialog;

import biz.ctunes.callingtunes.modules.dialer.fragments.DialerFragment;
import biz.ctunes.callingtunes.modules.dialer.fragments.SearchFragment;
import biz.ctunes.ctunesdialer.fragments.ContactsFragment;
import biz.ctunes.ctunesdialer.fragments.RecentTabFragment;

import com.zenvovo.phoneapp.modules.dialer.fragments.FavouritesFragment;
import com.zenvovo.phoneapp.modules.dialer.fragments.NotesFragment;
import com.zenvovo.phoneapp.modules.dialer.fragments.answeringpackage.SwipeUp;
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupDetailFragment;
import com.zenvovo.phoneapp.modules.dialer.fragments.groups.GroupsFragment;
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AppearanceFragment;
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.AppearanceFragment_MembersInjector;
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.ConfigurationFragment;
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.ConfigurationFragment_MembersInjector;
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.JoltSettingsFragment;
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.JoltSettingsFragment_MembersInjector;
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment;
import com.zenvovo.phoneapp.modules.dialer.fragments.settings.SettingsFragment_MembersInjector;
import com.zenvovo.phoneapp.ui.fragments.CustomizeCallScreen;

/**
 * Each override writes a fixed list of fields; a field added to a fragment but never assigned here
 * keeps whatever value the fragment itself gave it.
 */
public final class AppFragmentInjector extends FragmentInjector {
    /**
     * Read only by getInternalFactories.
     */
    public final ActivityComponent activityComponent;
    /**
     * Supplies every provider used by the inject methods.
     */
    public final SingletonComponent singletonComponent;
    /**
     * Stores both components without checking them, so a null component fails only when a method
     * first dereferences it.
     */
    public AppFragmentInjector(SingletonComponent singletonComponent, ActivityComponent activityComponent) {
        this.singletonComponent = singletonComponent;
        this.activityComponent = activityComponent;
    }
    /**
     * Delegates to the activity component, so view model factories come from there rather than
     * from the singleton component that the inject methods use.
     */
    @Override
    public final ViewModelFactories.InternalFactories getInternalFactories() {
        return activityComponent.getInternalFactories();
    }
    /**
     * Each get() runs at injection time, and the fragment keeps the object it returned; whether a
     * second injection yields the same object depends on how that provider is scoped.
     */
    @Override
    public final void injectExtraInfoFragment(ExtraInfoFragment extraInfoFragment) {
        extraInfoFragment.settings = singletonComponent.joltPreferenceProvider.get();
    }
    @Override
    public final void injectExtraSettingsFragment(ExtraSettingsFragment extraSettingsFragment) {
        extraSettingsFragment.settings = singletonComponent.joltPreferenceProvider.get();
    }
    /**
     * The three fields are written in order; if a get() throws, the fields already assigned keep
     * their values and the later ones are not touched.
     */
    @Override
    public final void injectDetailScreen(DetailScreen detailScreen) {
        detailScreen.commonHelper = singletonComponent.commonHelperProvider.get();
        detailScreen.telecomHelper = singletonComponent.telecomHelperProvider.get();
        detailScreen.settings = singletonComponent.joltPreferenceProvider.get();
    }
    /**
     * Like many of the dialogs and lists in this class, this target needs only the preference
     * object.
     */
    @Override
    public final void injectMenuFragment(MenuFragment menuFragment) {
        menuFragment.settings = singletonComponent.joltPreferenceProvider.get();
    }
    /**
     * With a null argument the provider's get() still runs first, because Java evaluates the
     * right-hand side before the null check on a field assignment; only then is a
     * NullPointerException thrown.
     */
    @Override
    public final void injectInputDialog(InputDialog inputDialog) {
        inputDialog.settings = singletonComponent.joltPreferenceProvider.get();
    }
    @Override
    public final void injectContactFragment(ContactFragment contactFragment) {
        // The local copy shadows the field and is read once, so the writes below behave exactly as
        // if they used this.singletonComponent. No other method in this class reads
        // contactInfoHelperProvider.
        SingletonComponent singletonComponent = this.singletonComponent;
        contactFragment.settings = singletonComponent.joltPreferenceProvider.get();
        contactFragment.contactInfoHelper = singletonComponent.contactInfoHelperProvider.get();
    }
    @Override
    public final void injectSummaryScreen(SummaryScreen summaryScreen) {
        SingletonComponent singletonComponent = this.singletonComponent;
        summaryScreen.commonHelper = singletonComponent.commonHelperProvider.get();
        singletonComponent.joltPreferenceProvider.get();
    }
    @Override
    public final void injectReminderFragment(ReminderFragment reminderFragment) {
        reminderFragment.settings = singletonComponent.joltPreferenceProvider.get();
    }
    /**
     * Uses the static helpers of AppearanceFragment_MembersInjector instead of direct field
     * writes; each value is fetched from its provider before the helper receives it.
     */
    @Override
    public final void injectAppearanceFragment(AppearanceFragment appearanceFragment) {
        SingletonComponent singletonComponent = this.singletonComponent;
        AppearanceFragment_MembersInjector.injectSettings(appearanceFragment, singletonComponent.joltPreferenceProvider.get());
        AppearanceFragment_MembersInjector.injectDhunUtil(appearanceFragment, singletonComponent.dhunUtilProvider.get());
    }
    /**
     * Sets only the preference object, through ConfigurationFragment_MembersInjector.
     */
    @Override
    public final void injectConfigurationFragment(ConfigurationFragment configurationFragment) {
        ConfigurationFragment_MembersInjector.injectSettings(configurationFragment, singletonComponent.joltPreferenceProvider.get());
    }
    /**
     * JoltSettingsFragment receives only the language helper, while SettingsFragment below takes
     * the same language helper plus preferences and dhunUtil.
     */
    @Override
    public final void injectJoltSettingsFragment(JoltSettingsFragment joltSettingsFragment) {
        JoltSettingsFragment_MembersInjector.injectLanguageHelper(joltSettingsFragment, singletonComponent.languageHelperProvider.get());
    }
    /**
     * The three helpers run in order, so if the dhunUtil provider throws, the language helper and
     * preferences are already set on the fragment.
     */
    @Override
    public final void injectSettingsFragment(SettingsFragment settingsFragment) {
        SingletonComponent singletonComponent = this.singletonComponent;
        SettingsFragment_MembersInjector.injectLanguageHelper(settingsFragment, singletonComponent.languageHelperProvider.get());
        SettingsFragment_MembersInjector.injectSettings(settingsFragment, singletonComponent.joltPreferenceProvider.get());
        SettingsFragment_MembersInjector.injectDhunUtil(settingsFragment, singletonComponent.dhunUtilProvider.get());
    }
    /**
     * dhunUtilProvider feeds this dialog, AppearanceFragment and SettingsFragment; this dialog
     * gets no preference object.
     */
    @Override
    public final void injectThemeChooserDialog(ThemeChooserDialog themeChooserDialog) {
        themeChooserDialog.dhunUtil = singletonComponent.dhunUtilProvider.get();
    }
    @Override
    public final void injectCallNotesFragment(CallNotesFragment callNotesFragment) {
        callNotesFragment.settings = singletonComponent.joltPreferenceProvider.get();
    }
    /**
     * Only this method and injectCallScreenSettingsFragment read dataRepositoryProvider.
     */
    @Override
    public final void injectContactOptionsSheet(ContactOptionsSheet contactOptionsSheet) {
        SingletonComponent singletonComponent = this.singletonComponent;
        contactOptionsSheet.settings = singletonComponent.joltPreferenceProvider.get();
        contactOptionsSheet.dataRepository = singletonComponent.dataRepositoryProvider.get();
    }
    /**
     * Receives the same three helpers as DetailScreen, in the same order.
     */
    @Override
    public final void injectCustomizeCallScreen(CustomizeCallScreen customizeCallScreen) {
        customizeCallScreen.commonHelper = singletonComponent.commonHelperProvider.get();
        customizeCallScreen.telecomHelper = singletonComponent.telecomHelperProvider.get();
        customizeCallScreen.settings = singletonComponent.joltPreferenceProvider.get();
    }
    /**
     * Gets the common and telecom helpers but no preferences, unlike FavouritesFragment, which
     * receives all three.
     */
    @Override
    public final void injectFavouriteActionsFragment(FavouriteActionsFragment favouriteActionsFragment) {
        favouriteActionsFragment.commonHelper = singletonComponent.commonHelperProvider.get();
        favouriteActionsFragment.telecomHelper = singletonComponent.telecomHelperProvider.get();
    }
    /**
     * Like the call info, call actions and call screen fragments, this one needs only the telecom
     * helper.
     */
    @Override
    public final void injectCallDetailsFragment(CallDetailsFragment callDetailsFragment) {
        callDetailsFragment.telecomHelper = singletonComponent.telecomHelperProvider.get();
    }
    @Override
    public final void injectContactsFragment(ContactsFragment contactsFragment) {
        contactsFragment.commonHelper = singletonComponent.commonHelperProvider.get();
        contactsFragment.telecomHelper = singletonComponent.telecomHelperProvider.get();
    }
    @Override
    public final void injectListenerSettingsFragment(ListenerSettingsFragment listenerSettingsFragment) {
        listenerSettingsFragment.settings = singletonComponent.joltPreferenceProvider.get();
    }
    /**
     * Along with injectRecentTabFragment, this is one of the two methods here that set four
     * fields. The only other method that reads joltRemoteConfigProvider is injectConfirmDialog.
     */
    @Override
    public final void injectCallScreenSettingsFragment(CallScreenSettingsFragment callScreenSettingsFragment) {
        SingletonComponent singletonComponent = this.singletonComponent;
        callScreenSettingsFragment.telecomHelper = singletonComponent.telecomHelperProvider.get();
        callScreenSettingsFragment.joltRemoteConfig = singletonComponent.joltRemoteConfigProvider.get();
        callScreenSettingsFragment.settings = singletonComponent.joltPreferenceProvider.get();
        callScreenSettingsFragment.dataRepository = singletonComponent.dataRepositoryProvider.get();
    }
    @Override
    public final void injectPreviewDialog(PreviewDialog previewDialog) {
        previewDialog.settings = singletonComponent.joltPreferenceProvider.get();
    }
    @Override
    public final void injectOptionsDialog(OptionsDialog optionsDialog) {
        optionsDialog.settings = singletonComponent.joltPreferenceProvider.get();
    }
    /**
     * Sets the common helper, the telecom helper and preferences, the same trio that
     * GroupDetailFragment and SearchFragment receive.
     */
    @Override
    public final void injectFavouritesFragment(FavouritesFragment favouritesFragment) {
        favouritesFragment.commonHelper = singletonComponent.commonHelperProvider.get();
        favouritesFragment.telecomHelper = singletonComponent.telecomHelperProvider.get();
        favouritesFragment.settings = singletonComponent.joltPreferenceProvider.get();
    }
    @Override
    public final void injectGroupsFragment(GroupsFragment groupsFragment) {
        groupsFragment.commonHelper = singletonComponent.commonHelperProvider.get();
        groupsFragment.telecomHelper = singletonComponent.telecomHelperProvider.get();
    }
    @Override
    public final void injectConfirmDialog(ConfirmDialog confirmDialog) {
        confirmDialog.handler = singletonComponent.joltRemoteConfigProvider.get();
    }
    @Override
    public final void injectListenerOptionsFragment(ListenerOptionsFragment listenerOptionsFragment) {
        listenerOptionsFragment.settings = singletonComponent.joltPreferenceProvider.get();
    }
    @Override
    public final void injectDetailsDialog(DetailsDialog detailsDialog) {
        detailsDialog.settings = singletonComponent.joltPreferenceProvider.get();
    }
    @Override
    public final void injectGroupDetailFragment(GroupDetailFragment groupDetailFragment) {
        groupDetailFragment.commonHelper = singletonComponent.commonHelperProvider.get();
        groupDetailFragment.telecomHelper = singletonComponent.telecomHelperProvider.get();
        groupDetailFragment.settings = singletonComponent.joltPreferenceProvider.get();
    }
    @Override
    public final void injectInfoDialog(InfoDialog infoDialog) {
        infoDialog.settings = singletonComponent.joltPreferenceProvider.get();
    }
    @Override
    public final void injectSearchFragment(SearchFragment searchFragment) {
        searchFragment.commonHelper = singletonComponent.commonHelperProvider.get();
        searchFragment.telecomHelper = singletonComponent.telecomHelperProvider.get();
        searchFragment.settings = singletonComponent.joltPreferenceProvider.get();
    }
    @Override
    public final void injectItemPickerFragment(ItemPickerFragment itemPickerFragment) {
        itemPickerFragment.settings = singletonComponent.joltPreferenceProvider.get();
    }
    @Override
    public final void injectReminderListFragment(ReminderListFragment reminderListFragment) {
        reminderListFragment.settings = singletonComponent.joltPreferenceProvider.get();
    }
    /**
     * The write order here puts preferences before the telecom helper, unlike the
     * FavouritesFragment method. The order matters only if a get() throws partway through or has
     * side effects.
     */
    @Override
    public final void injectDialerFragment(DialerFragment dialerFragment) {
        dialerFragment.commonHelper = singletonComponent.commonHelperProvider.get();
        dialerFragment.settings = singletonComponent.joltPreferenceProvider.get();
        dialerFragment.telecomHelper = singletonComponent.telecomHelperProvider.get();
    }
    /**
     * The only method that reads recentsHelperProvider; a new field here needs a matching provider
     * on the singleton component before it can be assigned.
     */
    @Override
    public final void injectRecentTabFragment(RecentTabFragment recentTabFragment) {
        recentTabFragment.commonHelper = singletonComponent.commonHelperProvider.get();
        recentTabFragment.recentsHelper = singletonComponent.recentsHelperProvider.get();
        recentTabFragment.settings = singletonComponent.joltPreferenceProvider.get();
        recentTabFragment.telecomHelper = singletonComponent.telecomHelperProvider.get();
    }
    @Override
    public final void injectReminderEditFragment(ReminderEditFragment reminderEditFragment) {
        reminderEditFragment.settings = singletonComponent.joltPreferenceProvider.get();
    }
    @Override
    public final void injectActionDialog(ActionDialog actionDialog) {
        actionDialog.settings = singletonComponent.joltPreferenceProvider.get();
    }
    @Override
    public final void injectCallInfoFragment(CallInfoFragment callInfoFragment) {
        callInfoFragment.telecomHelper = singletonComponent.telecomHelperProvider.get();
    }
    @Override
    public final void injectListenerFragment(ListenerFragment listenerFragment) {
        listenerFragment.settings = singletonComponent.joltPreferenceProvider.get();
    }
    @Override
    public final void injectCallScreenFragment(CallScreenFragment callScreenFragment) {
        callScreenFragment.telecomHelper = singletonComponent.telecomHelperProvider.get();
    }
    @Override
    public final void injectAccentPickerDialog(AccentPickerDialog accentPickerDialog) {
        accentPickerDialog.settings = singletonComponent.joltPreferenceProvider.get();
    }
    /**
     * PageFragment takes only the common helper, and OverviewScreen below adds the preference
     * object.
     */
    @Override
    public final void injectPageFragment(PageFragment pageFragment) {
        pageFragment.commonHelper = singletonComponent.commonHelperProvider.get();
    }
    @Override
    public final void injectOverviewScreen(OverviewScreen overviewScreen) {
        overviewScreen.commonHelper = singletonComponent.commonHelperProvider.get();
        overviewScreen.settings = singletonComponent.joltPreferenceProvider.get();
    }
    @Override
    public final void injectSwipeUp(SwipeUp swipeUp) {
        swipeUp.settings = singletonComponent.joltPreferenceProvider.get();
    }
    @Override
    public final void injectClickActionFragment(ClickActionFragment clickActionFragment) {
        clickActionFragment.settings = singletonComponent.joltPreferenceProvider.get();
    }
    @Override
    public final void injectChoiceDialog(ChoiceDialog choiceDialog) {
        choiceDialog.settings = singletonComponent.joltPreferenceProvider.get();
    }
    @Override
    public final void injectClickSettingsFragment(ClickSettingsFragment clickSettingsFragment) {
        clickSettingsFragment.settings = singletonComponent.joltPreferenceProvider.get();
    }
    @Override
    public final void injectCallActionsFragment(CallActionsFragment callActionsFragment) {
        callActionsFragment.telecomHelper = singletonComponent.telecomHelperProvider.get();
    }
    /**
     * NotesFragment gets the common helper and preferences, the same pair that OverviewScreen
     * receives.
     */
    @Override
    public final void injectNotesFragment(NotesFragment notesFragment) {
        notesFragment.commonHelper = singletonComponent.commonHelperProvider.get();
        notesFragment.settings = singletonComponent.joltPreferenceProvider.get();
    }
    /**
     * The only target in this class that receives contactsHelperProvider's value; the local copy
     * of the component is read once for all three writes.
     */
    @Override
    public final void injectContactActionsSheet(ContactActionsSheet contactActionsSheet) {
        SingletonComponent singletonComponent = this.singletonComponent;
        contactActionsSheet.telecomHelper = singletonComponent.telecomHelperProvider.get();
        contactActionsSheet.contactsHelper = singletonComponent.contactsHelperProvider.get();
        contactActionsSheet.settings = singletonComponent.joltPreferenceProvider.get();
    }
}
