/*
 * Hosts the main screen: a drawer activity whose menu swaps content fragments into one container,
 * and whose drawer header shows either a guest sign-in panel or the signed-in user's name, email
 * and photos. onCreate first resets shared application state, then builds the toolbar, drawer
 * toggle, floating action menu and the Facebook and Google sign-in helpers. It then binds the
 * header and hides menu items by city, language and mode before showing the home fragment. Each
 * menu pick resets the toolbar and FAB, logs tracking events for some entries and posts a delayed
 * fragment replace. Activity results go to every attached fragment and then to Google or Facebook
 * sign-in handling, whose LoginCallback refreshes the header.
 */
package com.tordeno.home.navdrawermat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.tordeno.Applic;
import com.tordeno.entity.CurrencyVO;
import com.tordeno.entity.HomeHighLights;
import com.tordeno.entity.UserVO;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.resources.CityViews;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.auth.SocialLogin;
import app.util.AppUtils;
import app.util.Callback2;
import app.util.EmptyHelper;
import app.util.SharedPrefController;
import app.util.TrackingHelper;
import base.BaseActivity;
import app.home.places.HomeFragment;
import app.login.LoginHomeController;
import app.login.terms.TermsFragment;
import app.taldano.TaldaNoFragment;
import app.trips.TripListFragment;
import app.places.list.AuthGuard;
import app.places.list.HotelSearchFragment;
import app.places.list.PlacesTabsFragment;
import app.places.list2.PlacesListFragment;
import app.social.ProfileFragment;
import cities.CitiesListFragment;
import feedback.RateAppController;
import feedback.TalkToUsFragment;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Handles its own drawer menu selections. Static helpers such as getDrawerLayout, refreshUserInfo
 * and showFragment take an instance and expose its fields and methods to code outside it.
 */
public class MainNavDrawerAct extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public AppBarLayout appBarLayout;
    public NavigationView navigationView;
    public FloatingActionMenu fabMenu;
    /**
     * Stays null until onCreate creates it; onActivityResult checks for null before forwarding
     * results to it.
     */
    public CallbackManager callbackManager = null;
    public SocialLogin authManager;
    /**
     * Asks for email and profile on top of the default sign-in scopes. It is built in the
     * constructor, so it already exists when onCreate adds the Google sign-in API to the client
     * builder.
     */
    public GoogleSignInOptions googleSignInOptions;

    public MainNavDrawerAct() {
        final GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        optionsBuilder.requestEmail();
        optionsBuilder.requestProfile();
        googleSignInOptions = optionsBuilder.build();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped here, before any layout inflation, so that every view this
        // activity inflates passes through the ViewPump wrapper.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));
    }

    @SuppressLint("NewApi")
    public static void setToolbarScrollFlags(final Toolbar toolbar, final AppBarLayout appBarLayout, final boolean noScroll) {
        if (toolbar != null) {
            final AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            if (noScroll) {
                params.setScrollFlags(0);
                if (appBarLayout != null) {
                    appBarLayout.setExpanded(true, true);
                }
            } else {
                params.setScrollFlags(
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
                                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                );
            }
            toolbar.setLayoutParams(params);
        }
    }

    /**
     * Only closes the menu; the flag is passed through as the close-animation switch and never
     * enables or disables anything. A null menu is skipped, and exceptions are printed and
     * swallowed.
     */
    public final void setFabMenuEnabled(final boolean enabled) {
        try {
            if (fabMenu != null) {
                fabMenu.close(enabled);
            }
        } catch (final Exception ignore) { ignore.printStackTrace(); }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setAppBarElevation(final float elevation, final AppBarLayout appBarLayout) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (appBarLayout != null) {
                appBarLayout.setElevation(elevation);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final float getAppBarElevation() {
        float result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            result = appBarLayout.getElevation();
        }
        return result;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarStyle(this, true);
        initBaseState();
        imageLoader = ImageLoader.getInstance();
        initImageOptions();
        // The location flag is cleared on every launch. LoginCallback reads it after a successful
        // sign-in to decide whether to open preferences.
        Applic.locationEnabled = false;
        if (!SharedPrefController.isAppNewOrmVersion()) {
            SharedPrefController.setAppNewOrmVersion(true);
        }
        // When the default city is active, the last selected destination is restored from
        // preferences as the current city id.
        if (CityViews.isDefaultCity()) {
            Applic.setCityId(SharedPrefController.getLastSelDestiny());
        }
        // Cached highlights and currency on the application object are cleared, so nothing from an
        // earlier session or city is still held there.
        Applic.getInstance().setHighlights((HomeHighLights) null);
        Applic.getInstance().setCurrency((CurrencyVO) null);
        clearSessionState();
        if (SharedPrefController.isFirstAppRun()) {
            SharedPrefController.setFirstAppRun(false);
        }
        setContentView(LayoutIds.act_nav_drawer_main);
        toolbar = (Toolbar) findViewById(ViewIds.home_drawer_toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(ViewIds.app_bar_main_coordinator_layout);
        appBarLayout = (AppBarLayout) findViewById(ViewIds.app_bar_layout_main);
        // The layout's elevation is captured once here. resetToolbarAndFab later restores this
        // value whenever a screen is switched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarElevation = getAppBarElevation();
        }
        drawerLayout = (DrawerLayout) findViewById(ViewIds.drawer_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The two sub-buttons are looked up but are not used further in this method.
        fabMenu = (FloatingActionMenu) findViewById(ViewIds.fabMenuOrderFilter);
        final FloatingActionButton subButton1 = (FloatingActionButton) findViewById(ViewIds.fabMenuOrderFilterSub1);
        final FloatingActionButton subButton2 = (FloatingActionButton) findViewById(ViewIds.fabMenuOrderFilterSub2);
        setupFabAnimation(fabMenu);
        // The FAB menu starts hidden, and resetToolbarAndFab hides it again on each navigation.
        fabMenu.setVisibility(View.GONE);
        final LoginCallback authCallback = new LoginCallback();
        callbackManager = CallbackManager.Factory.create();
        // authManager must exist before bindHeaderViews runs, because binding hands it the
        // Facebook login button.
        authManager = new SocialLogin(this, callbackManager, authCallback);
        // Google API client used by the header's sign-in button
        final GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        // Auto-manage ties connecting and disconnecting the client to this activity's lifecycle.
        // Connection failures are reported to the auth manager's listener.
        builder.enableAutoManage(this, authManager.connectionFailedListener);
        builder.addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions);
        // The client is kept in a static field on SocialLogin. The header's Google button reads it
        // from there and does nothing while it is null.
        SocialLogin.googleApiClient = builder.build();
        // This is the same drawer view as drawerLayout, looked up a second time for the toggle.
        final DrawerLayout drawer = (DrawerLayout) findViewById(ViewIds.drawer_layout);
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, StringResources.navigation_drawer_open, StringResources.navigation_drawer_close);
        // The toggle opens and closes the drawer from the toolbar icon and animates that icon.
        // syncState makes the icon match the drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(ViewIds.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        final View headerLayout = navigationView.inflateHeaderView(LayoutIds.nav_header_main);
        bindHeaderViews(headerLayout);
        // Menu items are hidden or shown after the header is bound and before the first fragment
        // is posted.
        hideMetroMapIfUnavailable();
        hideToursMenuItem();
        hideBlogIfNotPortuguese();
        updateProfileMenuItem();
        hideInviteFriendsMenuItem();
        hideRateUsMenuItem();
        // Passing false skips the HOME tracking event, so that event is logged only when the user
        // picks home from the menu.
        showHomeScreen(false);

        runStartupCheck();
    }

    public final void hideInviteFriendsMenuItem() {
        // This item is hidden unconditionally, although onNavigationItemSelected still keeps a
        // branch for it.
        navigationView.getMenu().findItem(ViewIds.nav_invite_friends).setVisible(false);
    }

    public final void hideRateUsMenuItem() {
        // The rate entry is hidden only when the app runs in offline-capable mode.
        if (Applic.offlineCapable) {
            navigationView.getMenu().findItem(ViewIds.nav_rate_us).setVisible(false);
        }
    }

    public final void updateProfileMenuItem() {
        if (navigationView != null) {
            // The profile entry is visible only for non-guest users. It is updated at creation and
            // again when onResume detects a sign-in.
            navigationView.getMenu().findItem(ViewIds.nav_profile).setVisible(!Applic.getInstance().isGuest());
        }
    }

    public final void runStartupCheck() {
        final RateAppController rateAppController = new RateAppController(this);
        rateAppController.checkRateFlow();
    }

    public static DrawerLayout getDrawerLayout(final MainNavDrawerAct activity) {
        return activity.drawerLayout;
    }

    @Override
    public void onBackPressed() {
        // The FAB menu is closed before any back handling. If drawerLayout is null, back does
        // nothing at all.
        setFabMenuEnabled(false);
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                // Back order: an open drawer is closed first. Otherwise, when some other fragment
                // has replaced an existing home fragment, the app returns to home. The default
                // back behaviour runs only when home is visible or was never created, or when an
                // exception is thrown.
                try {
                    if (homeFragment != null && !homeFragment.isVisible()) {
                        resetToolbarAndFab();
                        showHomeScreen(false);
                    } else {
                        super.onBackPressed();
                    }
                } catch (final Exception ignore) { ignore.printStackTrace(); super.onBackPressed(); }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only delegates to the superclass. Drawer-icon taps are handled by the
        // ActionBarDrawerToggle built with the toolbar, not here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header still shows the guest view but the user has signed in meanwhile
        if (!Applic.getInstance().isGuest() && loggedIn) {
            updateUserInfo();
            updateProfileMenuItem();
        }
    }

    /**
     * context is cast to Activity in the click handlers, so callers must pass an Activity;
     * onCreate passes this activity. The header views must already be bound, because each one is
     * dereferenced here.
     */
    public final void setupHeaderClickListeners(final Context context) {
        profilePhotoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A profile-photo tap acts like a menu pick: it resets the toolbar, clears every
                // menu check, posts ProfileFragment under its own tag, closes the drawer and plays
                // a press animation on the photo.
                resetToolbarAndFab();
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                uncheckAllMenuItems();
                final Fragment fragment = new ProfileFragment();
                showFragment(MainNavDrawerAct.this, fragment, "top_header");
                if (getDrawerLayout(MainNavDrawerAct.this) != null) {
                    getDrawerLayout(MainNavDrawerAct.this).closeDrawer(GravityCompat.START);
                }
                getProfilePhotoContainer(MainNavDrawerAct.this).startAnimation(AppUtils.pressAnimation);
            }
        });
        signUpEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                LoginHomeController.openLoginAuth((Activity) context);
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                LoginHomeController.openRegisterEmail((Activity) context, false);
            }
        });
        googleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (SocialLogin.googleApiClient != null) {
                    SocialLogin.startGoogleSignIn((Activity) context, SocialLogin.googleApiClient);
                }
            }
        });
    }

    public static LinearLayout getProfilePhotoContainer(final MainNavDrawerAct activity) {
        return activity.profilePhotoContainer;
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // Every selection first pins the toolbar and hides the FAB. List-style screens below then
        // switch back to a scrolling toolbar. Accommodations, metro map, blog, talk to us and rate
        // us keep it pinned.
        final int id = item.getItemId();
        resetToolbarAndFab();
        // Invite friends opens a share sheet instead of a screen, so it leaves the action bar's
        // home-icon setting unchanged.
        if (id != ViewIds.nav_invite_friends) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        if (id == ViewIds.nav_home) {
            showHomeScreen(true);
        } else if (id == ViewIds.nav_attractions) {
            setToolbarScrollFlags(toolbar, appBarLayout, false);
            openAttractions();
        } else if (id == ViewIds.nav_restaurants) {
            setToolbarScrollFlags(toolbar, appBarLayout, false);
            openRestaurants();
        } else if (id == ViewIds.nav_accommodations) {
            openAccommodations();
        } else if (id == ViewIds.nav_trips) {
            setToolbarScrollFlags(toolbar, appBarLayout, false);
            openTrips();
        } else if (id == ViewIds.nav_my_trips) {
            setToolbarScrollFlags(toolbar, appBarLayout, false);
            openMyTrips();
        } else if (id == ViewIds.nav_tours) {
            setToolbarScrollFlags(toolbar, appBarLayout, false);
            openTours();
        } else if (id == ViewIds.nav_nightlife) {
            setToolbarScrollFlags(toolbar, appBarLayout, false);
            openNightlife();
        } else if (id == ViewIds.nav_metro_map) {
            openMetroMap();
        } else if (id == ViewIds.nav_invite_friends) {
            openInviteFriends();
        } else if (id == ViewIds.nav_blog) {
            openBlog();
        } else if (id == ViewIds.nav_profile) {
            setToolbarScrollFlags(toolbar, appBarLayout, false);
            openProfile();
        } else if (id == ViewIds.nav_other_destinations) {
            setToolbarScrollFlags(toolbar, appBarLayout, false);
            openOtherDestinations();
        } else if (id == ViewIds.nav_talk_to_us) {
            openTalkToUs();
        } else if (id == ViewIds.nav_rate_us) {
            openRateUs();
        } else if (id == ViewIds.nav_policies) {
            setToolbarScrollFlags(toolbar, appBarLayout, false);
            openPolicies();
        }
        // The drawer closes for every id, including ones matched by no branch. Returning true lets
        // NavigationView show the tapped item as selected.
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    public final void openTalkToUs() {
        final TalkToUsFragment fragment = new TalkToUsFragment();
        setTitle(StringResources.drawer_menu_item_talk_to_us);
        final Map<String, String> p = TrackingHelper.newEventParams();
        p.put("UserStatus", TrackingHelper.getUserStatus());
        TrackingHelper.trackEvent("TALK_TO_US", p);
        // Each fragment tag is the menu item's integer id turned into its decimal string. This
        // gives each drawer destination its own tag.
        replaceFragment(fragment, ViewIds.nav_talk_to_us + "");
    }

    public final void openRateUs() {
        final Map<String, String> p = TrackingHelper.newEventParams();
        p.put("UserStatus", TrackingHelper.getUserStatus());
        p.put("App", TrackingHelper.getUserType());
        p.put("City", TrackingHelper.getCityName());
        TrackingHelper.trackEvent("RATE_US", p);
        // Logs the event and opens the store page without replacing the fragment, so the current
        // screen stays on display.
        AppUtils.openStoreForApp(this);
    }

    /**
     * A null fragment is ignored. The Handler is bound to the calling thread's looper, which is
     * the main thread for all calls in this class.
     */
    public final void replaceFragment(final Fragment fragment, final String tag) {
        if (fragment != null) {
            final Handler handler = new Handler();
            final Runnable fragmentRunnable = new Runnable() {
                public void run() {
                    try {
                        final FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                        tx.replace(ViewIds.frame_frag_container, fragment, tag).commitAllowingStateLoss();
                    } catch (Exception ignore) { ignore.printStackTrace(); }
                }
            };
            // The 200 ms delay lets the drawer close animation run before the fragment swap; the
            // activity may have saved its state by then, so state loss is allowed. A transaction
            // that fails here is printed and dropped, so the old fragment stays on screen.
            handler.postDelayed(fragmentRunnable, 200);
        }
    }

    /**
     * Only top-level items returned by getItem are unchecked. Items nested inside submenus are not
     * visited.
     */
    public final void uncheckAllMenuItems() {
        if (navigationView != null) {
            final Menu menu = navigationView.getMenu();
            if (menu != null) {
                for (int i = 0, l = menu.size(); i < l; i++) {
                    final MenuItem item = menu.getItem(i);
                    item.setChecked(false);

                }
            }
        }
    }

    /**
     * The home fragment is created once and reused, so later visits post the same instance again.
     * multitab is true only when home is picked from the menu, and only then is HOME tracked.
     */
    public final void showHomeScreen(boolean multitab) {
        if(multitab) {
            Map<String, String> p = TrackingHelper.newEventParams();
            p.put("UserStatus", TrackingHelper.getUserStatus());
            TrackingHelper.trackEvent("HOME", p);
        }
        setTitle("");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(DrawableIds.logo_home_tordeno);
        // homeFragment is also what onBackPressed checks. Until this first runs, back never
        // redirects to home.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        replaceFragment(homeFragment, ViewIds.nav_home + "");
        navigationView.setCheckedItem(0);
        navigationView.getMenu().findItem(ViewIds.nav_home).setChecked(true);
    }

    public final void openAttractions() {
        setScreenName("ATTRACTION_LIST");
        // The same category number selects both the list fragment and its drawer label; here it is
        // 2. The sort is "distance" when the user is in the city and "reviews" otherwise, per
        // getSortOrder.
        final PlacesListFragment fragment = AppUtils.newPlacesFilterFragment(2, false, getSortOrder());
        setTitle(AppUtils.getDrawerMenuLabel(2));
        replaceFragment(fragment, ViewIds.nav_attractions + "");
    }

    public final void openRestaurants() {
        setScreenName("RESTAURANT_LIST");
        final PlacesListFragment fragment = AppUtils.newPlacesFilterFragment(1, false, getSortOrder());
        setTitle(AppUtils.getDrawerMenuLabel(1));
        replaceFragment(fragment, ViewIds.nav_restaurants + "");
    }

    public final void openAccommodations() {
        setScreenName("ACCOMMODATION_LIST");
        final Fragment fragment;
        // When the city's data is not downloaded, a hotel search fragment is shown in place of the
        // local category-3 list. The title is the same in both cases.
        if (AuthGuard.isCityNotDownloaded()) {
            fragment = new HotelSearchFragment();
        } else {
            fragment = AppUtils.newPlacesFilterFragment(3, false, getSortOrder());
        }
        setTitle(AppUtils.getDrawerMenuLabel(3));
        replaceFragment(fragment, ViewIds.nav_accommodations + "");
    }

    public final void openNightlife() {
        setScreenName("NIGHTLIFE_LIST");
        final PlacesListFragment fragment = AppUtils.newPlacesFilterFragment(4, false, getSortOrder());
        setTitle(AppUtils.getDrawerMenuLabel(4));
        replaceFragment(fragment, ViewIds.nav_nightlife + "");
    }

    public final void openTours() {
        setScreenName("TOUR_LIST");
        // Tours always sort by "reviews", whatever the user's location.
        final PlacesListFragment fragment = AppUtils.newPlacesFilterFragment(5, false, "reviews");
        setTitle(AppUtils.getDrawerMenuLabel(5));
        replaceFragment(fragment, ViewIds.nav_tours + "");
    }
    public final void openTrips() {
        setScreenName("TRIP_LIST");
        final TripListFragment fragment = new TripListFragment();
        setTitle(StringResources.trip_list_view_title);
        replaceFragment(fragment, ViewIds.nav_trips + "");
    }

    public final void openMyTrips() {
        // Reuses the trip list fragment with showUserTrips set to true. Unlike openTrips, it sets
        // no screen name.
        final Fragment fragment = new TripListFragment();
        setTitle(StringResources.drawer_menu_item_my_trip);
        final Bundle bundle = new Bundle();
        bundle.putBoolean("showUserTrips", true);
        fragment.setArguments(bundle);
        replaceFragment(fragment, ViewIds.nav_my_trips + "");
    }

    public static void callResetToolbarAndFab(final MainNavDrawerAct activity) {
        activity.resetToolbarAndFab();
    }

    /**
     * Restores the elevation captured in onCreate and pins the toolbar. It hides the FAB and puts
     * its menu button back into the shown state, so the button is present when a screen makes the
     * FAB visible again.
     */
    public final void resetToolbarAndFab() {
        setAppBarElevation(appBarElevation, appBarLayout);
        setToolbarScrollFlags(toolbar, appBarLayout, true);
        if (fabMenu != null) {
            fabMenu.setVisibility(View.GONE);
            fabMenu.showMenuButton(true);
        }
    }

    public static void callUncheckAllMenuItems(final MainNavDrawerAct activity) {
        activity.uncheckAllMenuItems();
    }

    /**
     * The header views below are null until bindHeaderViews assigns them from the inflated header.
     */
    public TextView nameText;
    public TextView emailText;
    public ImageView backgroundImage;
    public LinearLayout profilePhotoContainer;
    public Button signUpEmailButton;
    public Button registerButton;
    public SignInButton googleSignInButton;

    // true while the header shows the guest login view
    public boolean loggedIn = false;
    /**
     * Switches the header between two panels and must run after bindHeaderViews. A guest sees the
     * login panel and is logged out of Facebook. A signed-in user gets the info panel, filled with
     * the name, email and photos.
     */
    public final void updateUserInfo() {
        final UserVO user = Applic.getInstance().getUserVO();
        if (Applic.getInstance().isGuest()) {
            loggedIn = true;
            SocialLogin.logoutFacebook();
            loginLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
        } else {
            loggedIn = false;
            loginLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
            // The name is the first name plus a space and the last name when one exists. For
            // example, "Ana" and "Silva" give "Ana Silva", and a null last name leaves just "Ana".
            // Null name or email values leave the earlier text in place.
            String url = "";
            String name = "";
            String email = "";

            if (user != null) {
                name = user.getFirstName();
                final String lastName = user.getLastName();
                if (lastName != null) {
                    name = name + " " + lastName;
                }
                email = user.getEmail();
            }
            if (name != null) {
                nameText.setText(name);
            }
            if (email != null) {
                emailText.setText(email);
            }

            backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (user != null) {
                // With Facebook login, the small photo URL is derived from the Facebook id through
                // truncateShort. Otherwise the stored picture URL is used.
                if (SharedPrefController.isFacebookLoggedIn()) {
                    url = SocialLogin.truncateShort(user.getFacebookId());
                } else {
                    url = user.getUrlPicture();
                }
                // Values of 4 characters or fewer, including an empty string, are never handed to
                // the image loader.
                if ((url != null) && (url.length() > 4)) {
                    imageLoader.displayImage(url, userPhoto, imageOptions);
                }
            }

            // With Facebook login, the background comes from loadFacebookPhoto. Otherwise it
            // reuses the same URL as the small photo, with the same length check.
            if (SharedPrefController.isFacebookLoggedIn()) {
                loadFacebookPhoto();
            } else {
                if ((url != null) && (url.length() > 4)) {
                    imageLoader.displayImage(url, backgroundImage, imageOptions);
                }
            }
        }
    }
    public void loadFacebookPhoto() {
        // The user object is dereferenced without a null check, so a user must be set. Nothing
        // loads when the Facebook id is null or empty.
        if (Applic.getInstance().getUserVO().getFacebookId() != null && Applic.getInstance().getUserVO().getFacebookId().length() > 0) {
            final String fbUrl = SocialLogin.truncateLong(Applic.getInstance().getUserVO().getFacebookId());
            imageLoader.displayImage(fbUrl, backgroundImage, imageOptions);
        }
    }

    public final void bindHeaderViews(final View headerView) {
        // Binding order: the header views are found first, then the Facebook button is given to
        // authManager and configured. Click listeners are attached next, and updateUserInfo runs
        // last to choose the initial panel.
        loginLayout = (LinearLayout) headerView.findViewById(ViewIds.nav_item_header_main_layout_login);
        userInfoLayout = (RelativeLayout) headerView.findViewById(ViewIds.nav_item_header_main_layout_user_info);
        userPhoto = (ImageView) headerView.findViewById(ViewIds.nav_item_header_main_user_photo);
        nameText = (TextView) headerView.findViewById(ViewIds.nav_item_header_main_text_name_user);
        emailText = (TextView) headerView.findViewById(ViewIds.nav_item_header_main_text_email_user);
        backgroundImage = (ImageView) headerView.findViewById(ViewIds.nav_item_header_main_image_bg);
        final Button logoutButton = (Button) headerView.findViewById(ViewIds.nav_item_header_main_button_options);
        profilePhotoContainer = (LinearLayout) headerView.findViewById(ViewIds.nav_item_header_main_linear_profile_photo_container);
        facebookLoginButton = (LoginButton) headerView.findViewById(ViewIds.nav_item_header_main_button_facebook3);
        authManager.setLoginButton(facebookLoginButton);
        authManager.setupFacebookLoginButton();
        signUpEmailButton = (Button) headerView.findViewById(ViewIds.nav_item_header_main_button_signup_email);
        registerButton = (Button) headerView.findViewById(ViewIds.nav_item_header_main_button_register);
        googleSignInButton = (SignInButton) headerView.findViewById(ViewIds.nav_item_header_button_google_sign_in_button);
        setupHeaderClickListeners(MainNavDrawerAct.this);
        updateUserInfo();
    }
    public LoginButton facebookLoginButton;

    public LinearLayout loginLayout;
    public RelativeLayout userInfoLayout;
    public ImageView userPhoto;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The result goes to every non-null fragment the manager holds. Any exception there is
        // printed and swallowed, and the sign-in routing below still runs.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            final List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                final int s = fragments.size();
                for (int i = 0; i < s; i++) {
                    final Fragment frag = fragments.get(i);
                    if (frag != null) {
                        frag.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        } catch (final Exception ignore) { ignore.printStackTrace(); }
        // Google sign-in result
        if (requestCode == 9001) {
            final GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (authManager != null) {
                authManager.handleGoogleSignInResult(this,result);
            }
        } else {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Receives sign-in outcomes from SocialLogin. Exceptions thrown while handling an outcome are
     * printed and swallowed.
     */
    public class LoginCallback implements Callback2<Boolean> {

        @Override
        public void onResult(final Boolean success) {
            try {

                if (success) {
                    // On success the header is refreshed first. One login event is then logged,
                    // checking Facebook first, then Google, with email as the fallback; each event
                    // carries UserStatus "Anonymous".
                    refreshUserInfo(MainNavDrawerAct.this);
                    if(SharedPrefController.isFacebookLoggedIn()) {
                        Map<String,String> p = TrackingHelper.newEventParams();
                        p.put("UserStatus", "Anonymous");
                        TrackingHelper.trackEvent("LOGIN_FACEBOOK",p);
                    }
                    else if(SharedPrefController.isGoogleSignLoggedIn()) {
                        Map<String,String> p = TrackingHelper.newEventParams();
                        p.put("UserStatus", "Anonymous");
                        TrackingHelper.trackEvent("LOGIN_GOOGLE",p);
                    }
                    else {
                        Map<String, String> p = TrackingHelper.newEventParams();
                        p.put("UserStatus", "Anonymous");
                        TrackingHelper.trackEvent("LOGIN_EMAIL", p);
                    }
                    // Preferences open after sign-in only when location is not enabled and
                    // isUserQuestOk reports false.
                    if (!Applic.locationEnabled) {
                        if (!SharedPrefController.isUserQuestOk()) {
                            AppUtils.openPreferences(MainNavDrawerAct.this, true);
                        }
                    }
                } else {
                    // On failure, the last email attempted is handed to the error handler. The
                    // static copy is then cleared, so a later failure does not report an old
                    // address.
                    final String lastEmail = SocialLogin.lastEmail;
                    if (getAuthManager(MainNavDrawerAct.this) != null) {
                        getAuthManager(MainNavDrawerAct.this).handleLoginError(MainNavDrawerAct.this, lastEmail);
                    }
                    SocialLogin.lastEmail = null;
                }
            } catch (Exception ignore) { ignore.printStackTrace(); }
        }
    }

    public static void refreshUserInfo(final MainNavDrawerAct activity) {
        activity.updateUserInfo();
    }

    public static void showFragment(final MainNavDrawerAct activity, final Fragment fragment, final String tag) {
        activity.replaceFragment(fragment, tag);
    }

    public static SocialLogin getAuthManager(final MainNavDrawerAct activity) {
        return activity.authManager;
    }

    public final void openProfile() {
        final Fragment fragment = new ProfileFragment();
        replaceFragment(fragment, ViewIds.nav_profile + "");
    }


    public final void hideToursMenuItem() {
        if (navigationView != null) {
            navigationView.getMenu().findItem(ViewIds.nav_tours).setVisible(false);

        }
    }

    /**
     * Packs the four flags and the sort order into the fragment's arguments under fixed keys,
     * which the fragment receives as its argument bundle.
     */
    public static PlacesTabsFragment newListFragment(boolean is_hotel_ui, boolean show_tab_all, boolean selectable, String TYPE_ORDER_EXTRA) {
        final PlacesTabsFragment fragment = new PlacesTabsFragment();
        final Bundle args = new Bundle();
        args.putBoolean("extra_show_hotel", is_hotel_ui);
        args.putBoolean("extra_show_tab_all", show_tab_all);
        args.putBoolean("extra_selectable", selectable);
        args.putString("TYPE_ORDER_EXTRA", TYPE_ORDER_EXTRA);
        fragment.setArguments(args);
        return fragment;
    }

    public final void hideBlogIfNotPortuguese() {
        // The blog entry stays visible only when the supported language is "pt".
        if (!AppUtils.getSupportedLanguage().equals("pt")) {
            navigationView.getMenu().findItem(ViewIds.nav_blog).setVisible(false);
        }
    }

    public final void hideMetroMapIfUnavailable() {
        if (navigationView != null) {
            // The metro map entry is hidden for cities that are not metro cities.
            if (!CityViews.isMetroCity()) {
                navigationView.getMenu().findItem(ViewIds.nav_metro_map).setVisible(false);
            }
        }
    }

    public final void openMetroMap() {
        final Fragment fragment = AppUtils.newExploreServicesFragment();
        setTitle(StringResources.explore_button_text_metro_map);
        try {
            // Tracking failures are printed and swallowed, so the metro screen is still posted.
            Map<String,String> p = TrackingHelper.newEventParams();
            p.put("UserStatus", TrackingHelper.getUserStatus());
            p.put("App", TrackingHelper.getUserType());
            p.put("City", TrackingHelper.getCityName());
            p.put("UserInCity", TrackingHelper.getSessionFlag());
            TrackingHelper.trackEvent("METRO", p);
        } catch (Exception ex) { ex.printStackTrace(); }
        replaceFragment(fragment, ViewIds.nav_metro_map + "");
    }

    public final void openInviteFriends() {
        shareApp(this, "SideMenu", null);
    }
    /**
     * Nothing happens when there is no store URL. "SideMenu" and "Friends" share the invite
     * message with the city name. "ResourceDetails" also inserts resName. Any other screen shares
     * nothing but still logs INVITE_FRIENDS. appStartScreen must be non-null, since equals is
     * called on it.
     */
    public static void shareApp(final Activity activity, String appStartScreen, final String resName) {
        try {
            final String playAppURL = AppUtils.getPlayStoreUrl();
            if (playAppURL != null) {
                // The city name is upper-cased with Locale.US, so the result does not depend on
                // the device locale's casing rules.
                final String cityName = TrackingHelper.getCityName().toUpperCase(Locale.US);
                final String template;
                if (appStartScreen.equals("SideMenu") || appStartScreen.equals("Friends")) {
                    template = activity.getString(StringResources.share_app_invite_friends_share_msg, cityName);
                    AppUtils.shareText(activity, template, playAppURL);
                } else if (appStartScreen.equals("ResourceDetails")) {
                    template = activity.getString(StringResources.share_app_details_place_share_msg, cityName, resName);
                    AppUtils.shareText(activity, template, playAppURL);
                }
                final Map<String, String> region = TrackingHelper.newEventParams();
                region.put("City", TrackingHelper.getCityName());
                region.put("ScreenIdentifier", appStartScreen);
                TrackingHelper.trackEvent("INVITE_FRIENDS", region);
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void openBlog() {
        final Fragment fragment = new TaldaNoFragment();
        setTitle(StringResources.frag_rd_lead_blog_title);
        replaceFragment(fragment, ViewIds.nav_blog + "");
        EmptyHelper.show(this, "Wanderly", "Menu", "blog-wanderly_blog-click");
    }

    public final void openPolicies() {
        TrackingHelper.trackScreen("PRIVACY");
        final TermsFragment fragment = new TermsFragment();
        setTitle(StringResources.drawer_menu_item_policies_title);
        replaceFragment(fragment, ViewIds.nav_policies + "");
    }

    public final void openOtherDestinations() {
        final Map<String,String> p = TrackingHelper.newEventParams();
        p.put("UserStatus", TrackingHelper.getUserStatus());
        p.put("App", TrackingHelper.getUserType());
        p.put("City", TrackingHelper.getCityName());
        TrackingHelper.trackEvent("DESTINATION", p);
        final CitiesListFragment fragment = new CitiesListFragment();
        setTitle(StringResources.drawer_menu_item_other_destinations);
        replaceFragment(fragment, ViewIds.nav_other_destinations + "");
    }


    /**
     * Created lazily by showHomeScreen; null until the first home display.
     */
    public HomeFragment homeFragment = null;
    /**
     * Holds the elevation read in onCreate (0 below Lollipop), which resetToolbarAndFab restores.
     */
    public float appBarElevation = 0;

    public final String getSortOrder() {
        return AppUtils.isUserInCity() ? "distance" : "reviews";
    }

    public ImageLoader imageLoader;
    public DisplayImageOptions imageOptions;
    /**
     * Both memory and disk caching are on, so header photos loaded again through these options can
     * come from cache.
     */
    public final void initImageOptions() {
        final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        imageOptions = builder.build();
    }

    /**
     * The icon toggle shrinks the menu icon from full size to 20% in 50 ms, then grows it back in
     * 150 ms. Both axes run together in each phase, and the grow phase starts after the shrink.
     * The overshoot interpolator, with tension 2, applies to all four animators, so the grow
     * slightly passes full size before settling.
     */
    public static void setupFabAnimation(@NonNull final FloatingActionMenu fabMenu) {
        final AnimatorSet set = new AnimatorSet();

        final ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleX", 1.0f, 0.2f);
        final ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleY", 1.0f, 0.2f);

        final ObjectAnimator scaleInX = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleX", 0.2f, 1.0f);
        final ObjectAnimator scaleInY = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "scaleY", 0.2f, 1.0f);

        scaleOutX.setDuration(50);
        scaleOutY.setDuration(50);

        scaleInX.setDuration(150);
        scaleInY.setDuration(150);

        // The image is swapped when the grow phase starts, while the icon is small. The menu's
        // open state at that moment picks the close icon or the filter icon.
        scaleInX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                fabMenu.getMenuIconView().setImageResource(fabMenu.isOpened() ? DrawableIds.ic_close : DrawableIds.ic_filter_list_white_24dp);
            }
        });

        set.play(scaleOutX).with(scaleOutY);
        set.play(scaleInX).with(scaleInY).after(scaleOutX);
        set.setInterpolator(new OvershootInterpolator(2));

        fabMenu.setIconToggleAnimatorSet(set);
    }

}
