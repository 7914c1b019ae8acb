/*
 * Supplies the navigation drawer's rows to a ListView from a list of RowItem. Every row, the
 * header included, is inflated from one layout that holds all possible sections. bindItem then
 * shows or hides those sections according to the row's divider flag and RowType. A ViewHolder
 * stored in each view's tag caches the child views and is built once per inflated view, when the
 * Facebook login button and click listeners are also wired. The user header part is bound on every
 * row from the application's current user, and its pictures load through Universal Image Loader
 * with memory and disk caching.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.login.widget.LoginButton;
import com.tordeno.Applic;
import com.tordeno.entity.UserVO;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringResources;
import app.resources.ViewIds;
import app.auth.SocialLogin;
import app.util.AppUtils;
import app.util.EmptyHelper;
import app.login.LoginHomeController;
import app.social.ProfileFragment;
import app.home.RowItem.RowType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NavDrawerAdapter extends BaseAdapter {

	/**
	 * getCount and getItem read this list as given and index it directly by position.
	 */
	public List<RowItem> items = null;
	public Context context = null;
	public LayoutInflater inflater = null;
	/**
	 * The holder last fetched by getView. Each call overwrites it, and it is read only within that
	 * call.
	 */
	public ViewHolder holder = null;
	public SocialLogin sessionManager = null;
	public boolean loggedIn;
	public HomeActivity listener;

	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;

	/**
	 * Set from the application user at construction. The binding methods read the current user
	 * from Applic again instead of using this field.
	 */
	public UserVO user = null;

	public NavDrawerAdapter(Context context, List<RowItem> items, SocialLogin sessionManager, HomeActivity listener) {
        this.listener = listener;
		this.sessionManager = sessionManager;
		this.context = context;
		this.items = items;
		this.imageLoader = ImageLoader.getInstance();
		// This must run before any bind, because bindUserHeader and loadBackgroundPhoto pass
		// imageOptions to the loader.
		this.initImageOptions();
		this.user = Applic.getInstance().getUserVO();
		if (user != null) {
			String firstName = user.getFirstName();
			String lastName = user.getLastName();
			String fullName = firstName;
			if (lastName != null) {
				fullName += " " + lastName;
			}
		}
		// The inflater comes from the given context. setClickListeners later casts that same
		// context to Activity, so callers must pass an Activity.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Looks up every section of the shared row layout once per inflated view. Each new view also
	 * hands its login button to sessionManager, runs the Facebook setup and gets its click
	 * listeners. A view returned by getView therefore already has working header buttons.
	 */
	public final ViewHolder createHolder(View v) {
		ViewHolder holder = new ViewHolder();
		holder.itemLayout = (RelativeLayout) v.findViewById(ViewIds.nav_item_layout);
		holder.simpleLayout = (LinearLayout) v.findViewById(ViewIds.nav_item_simple_layout);
		holder.iconImage = (ImageView) v.findViewById(ViewIds.nav_item_simple_img_ico);
		holder.nameText = (TextView) v.findViewById(ViewIds.nav_item_simple_text_name);
		holder.titleLayout = (LinearLayout) v.findViewById(ViewIds.nav_item_simple_layout_title);
		holder.titleText = (TextView) v.findViewById(ViewIds.nav_item_simple_text_title);
		holder.headerLayout = (FrameLayout) v.findViewById(ViewIds.nav_item_header_header_layout);
		holder.loginLayout = (LinearLayout) v.findViewById(ViewIds.nav_item_header_layout_login);
		holder.userInfoLayout = (RelativeLayout) v.findViewById(ViewIds.nav_item_header_layout_user_info);
		holder.userPhoto = (ImageView) v.findViewById(ViewIds.nav_item_header_user_photo);
		holder.userNameText = (TextView) v.findViewById(ViewIds.nav_item_header_text_name_user);
		holder.headerBackground = (ImageView) v.findViewById(ViewIds.nav_item_header_image_bg);
		Button btnSettings = (Button) v.findViewById(ViewIds.nav_item_header_button_options);

		holder.profilePhotoContainer = (LinearLayout) v.findViewById(ViewIds.nav_item_header_linear_profile_photo_container);
		holder.offlineLayout = (LinearLayout) v.findViewById(ViewIds.nav_item_offline_layout);
		holder.offlineSwitch = (Switch) v.findViewById(ViewIds.nav_item_switch_offline);
		holder.offlineText = (TextView) v.findViewById(ViewIds.nav_item_offline_text);
		holder.offlineDownloadIcon = (ImageView) v.findViewById(ViewIds.nav_item_ico_offline_download);
		holder.facebookButton = (LoginButton) v.findViewById(ViewIds.nav_item_header_button_facebook3);
		sessionManager.setLoginButton(holder.facebookButton);
		sessionManager.setupFacebookLoginButton();
		holder.signupEmailButton = (Button) v.findViewById(ViewIds.nav_item_header_button_signup_email);
		holder.registerButton = (Button) v.findViewById(ViewIds.nav_item_header_button_register);
		holder.fullLayout = (RelativeLayout) v.findViewById(ViewIds.nav_item_full_layout);
		setClickListeners(holder, context);
		return holder;
	}

	/**
	 * Initializes the configuration for image loading.
	 */
	public final void initImageOptions() {
		DisplayImageOptions.Builder opts = new DisplayImageOptions.Builder();
		// getView rebinds on every call, so caching in memory and on disk lets repeated loads of
		// the same picture URL reuse the image instead of fetching it again.
		opts.cacheInMemory(true);
		opts.cacheOnDisk(true);
		this.imageOptions = opts.build();
	}

	/**
	 * For a guest, logs out of Facebook and shows the login section. Otherwise it shows the user
	 * info section with the joined name, the profile picture when the user has a picture URL, and
	 * the Facebook background photo. The name is the first name, then a space and the last name
	 * only when the last name is not null. First name A with last name B gives "A B", and with a
	 * null last name gives just "A". If the user is null, the name stays empty.
	 */
	public void bindUserHeader(final ViewHolder holder2) {

		final UserVO user = Applic.getInstance().getUserVO();
		if (Applic.getInstance().isGuest()) {
			SocialLogin.logoutFacebook();
			holder2.loginLayout.setVisibility(View.VISIBLE); // login button view
			holder2.userInfoLayout.setVisibility(View.GONE); // user profile view
		} else {

			holder2.loginLayout.setVisibility(View.GONE);
			holder2.userInfoLayout.setVisibility(View.VISIBLE);
			String completeName = "";
			if (user != null) {
				String firstName = user.getFirstName();
				String lastName = user.getLastName();
				completeName = firstName;
				if (lastName != null) {
					completeName += " " + lastName;
				}
			}

			if (user != null && user.getUrlPicture() != null) {
				imageLoader.displayImage(user.getUrlPicture(), holder2.userPhoto, imageOptions);
			}
			if (completeName != null) {
				holder2.userNameText.setText(completeName);
			}
			// CENTER_CROP makes the background photo fill the header area.
			holder2.headerBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
			loadBackgroundPhoto(holder2);

		}
	}

	public final void setClickListeners(final ViewHolder holder, final Context context) {
		holder.profilePhotoContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a new ProfileFragment through the HomeActivity listener passed in from
				// setupDrawer.
				android.support.v4.app.Fragment fragment = new ProfileFragment();
				NavDrawerAdapter.this.listener.switchFragment(fragment, true);
				holder.profilePhotoContainer.startAnimation(AppUtils.pressAnimation);
				EmptyHelper.show(context, "Tripvale", "Menu", "Profile");
			}
		});

		holder.signupEmailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast requires context to be an Activity; setupDrawer passes the drawer
				// activity itself.
				LoginHomeController.openLoginAuth((Activity) context);
			}
		});
		holder.registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginHomeController.openRegisterEmail((Activity) context, false);
			}
		});
	}

	/**
	 * Recycled views keep the visibility and images of the row they last showed, so every section
	 * is first reset to a default. The item layout is shown and the header hidden, both images get
	 * placeholders, the offline parts are hidden and the simple section is shown. The flags and
	 * type then adjust this default. For example, a SIMPLE_WITH_DIVISOR_TOP row matches none of
	 * the type branches and shows its icon and name.
	 */
	public final void bindItem(ViewHolder holder, RowItem item) {
		holder.fullLayout.setVisibility(View.VISIBLE);
		holder.headerLayout.setVisibility(View.GONE);
		holder.itemLayout.setVisibility(View.VISIBLE);
		holder.headerBackground.setImageResource(DrawableIds.dark_photo_bg);
		holder.userPhoto.setImageResource(DrawableIds.bg_photo_perfil);

		// Only the header row from setupDrawer has withDivider true, so it shows the header layout
		// in place of the item layout.
		if (item.withDivider) {
			holder.headerLayout.setVisibility(View.VISIBLE);
			holder.itemLayout.setVisibility(View.GONE);
		}

		holder.simpleLayout.setVisibility(View.GONE); // section with ico and title
		holder.titleLayout.setVisibility(View.GONE); // section with title
		holder.iconImage.setVisibility(View.VISIBLE); // level (small ico)

		holder.offlineLayout.setVisibility(View.GONE);
		holder.offlineSwitch.setVisibility(View.GONE);
		holder.offlineText.setVisibility(View.GONE);
		holder.simpleLayout.setVisibility(View.VISIBLE);

		int ico = item.iconResId;
		// Only positive resource ids are set. A row with 0, such as the header, keeps whatever
		// image the icon view already had.
		if (ico > 0) {
			holder.iconImage.setImageResource(ico);
		}

		RowType type = item.type;
		if (type == RowType.SIMPLE_WITH_TITLE) {
			holder.titleLayout.setVisibility(View.VISIBLE);
			if (item.summary != null) {
				holder.titleText.setText(item.summary);
			}
		}

		// All three types hide the icon.
		if (type == RowType.SIMPLE_WITH_NO_ICO_DIVISOR_TOP) {
			holder.iconImage.setVisibility(View.GONE);
		} else if (type == RowType.SIMPLE_WITH_NO_ICO) {
			holder.iconImage.setVisibility(View.GONE);
		} else if (type == RowType.SIMPLE_WITH_NO_ICO_TITLE) {
			holder.iconImage.setVisibility(View.GONE);
			holder.titleLayout.setVisibility(View.GONE);
			if (item.summary != null) {
				holder.titleText.setText(item.summary);
			}
		}

		if (item.title != null) {
			holder.nameText.setText(item.title);
		}

		// The download row swaps the simple section for the offline section. Once the city is
		// loaded, the switch is shown, checked only when city data exists, and the download icon
		// is hidden. Before that, only the download text and icon appear.
		if (item.type == RowType.DOWNLOAD_CONTENT_BUTTON) {
			holder.simpleLayout.setVisibility(View.GONE); // section with ico and title
			holder.offlineLayout.setVisibility(View.VISIBLE);
			holder.offlineSwitch.setVisibility(View.GONE);
			holder.offlineText.setVisibility(View.VISIBLE);
			holder.offlineDownloadIcon.setVisibility(View.VISIBLE);
			if (Applic.isCityLoaded()) {
				holder.offlineText.setText(StringResources.dialog_download_content_title_with_content_offline);
				if (Applic.hasCityData()) {
					holder.offlineSwitch.setChecked(true);
				} else {
					holder.offlineSwitch.setChecked(false);
				}
				holder.offlineSwitch.setVisibility(View.VISIBLE);
				holder.offlineDownloadIcon.setVisibility(View.GONE);

			} else {
				holder.offlineText.setText(StringResources.drawer_menu_item_download_content);
			}
		}

		// This runs for every row, not only the header, because each row view contains the header
		// section. On rows where the header layout is hidden, the result is simply not visible.
		bindUserHeader(holder);
	}

	/**
	 * Runs only when the current user has a non-empty Facebook id. The URL comes from
	 * SocialLogin.truncateLong applied to that id, and the image loads into the header background
	 * with the shared cache options.
	 */
	public void loadBackgroundPhoto(final ViewHolder holder) {
		if (Applic.getInstance().getUserVO().getFacebookId() != null
				&& Applic.getInstance().getUserVO().getFacebookId().length() > 0) {
			String image_url = SocialLogin.truncateLong(Applic.getInstance().getUserVO().getFacebookId());
			imageLoader.displayImage(image_url, holder.headerBackground, imageOptions);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public RowItem getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, which is the same index DrawerItemClickListener passes to
		// selectItem.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		// A new view is inflated with a null parent and gets a fresh holder. A recycled view
		// returns its holder through the tag, so lookups and listener setup run once per view.
		if (convertView == null) {
			v = inflater.inflate(LayoutIds.nav_drawer_item_row, null);
			this.holder = createHolder(v);
			v.setTag(holder);
		} else {
			this.holder = (ViewHolder) v.getTag();
		}
		RowItem item = getItem(position);
		// Binding runs on every call, whether the view is new or recycled.
		this.bindItem(holder, item);
		return v;
	}

	/**
	 * Caches the child views of one row. Every row uses the same layout, so fields for sections a
	 * row type never shows are still filled.
	 */
	public static class ViewHolder {
		public RelativeLayout fullLayout;
		public RelativeLayout itemLayout;
		public LinearLayout simpleLayout;
		public ImageView iconImage;
		public TextView nameText;
		public LinearLayout titleLayout;
		public TextView titleText;
		public FrameLayout headerLayout;
		public LinearLayout loginLayout;
		public RelativeLayout userInfoLayout;
		public ImageView userPhoto;
		public TextView userNameText;
		public ImageView headerBackground;
		public LinearLayout profilePhotoContainer;
		public LinearLayout offlineLayout;
		public Switch offlineSwitch;
		public TextView offlineText;
		public ImageView offlineDownloadIcon;
		public LoginButton facebookButton;
		public Button signupEmailButton, registerButton;
	}

}
