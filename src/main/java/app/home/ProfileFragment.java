/*
 * Shows the signed-in user's profile as a fixed eight-row list with an email-verification banner
 * above it, reading the user from SessionManager each time rows are bound. onAttach requires the
 * host to implement OnFragmentInteractionListener, onCreateView sets the title and inflates the
 * layout, and onViewCreated wires the banner, the list adapter, pull-to-refresh and the
 * account-change receiver. Pull-to-refresh hands a ProfileRefreshCallback to ApiClient.getProfile,
 * while the receiver re-reads the session user to update the banner and redraw the list. The
 * receiver is registered in onViewCreated and unregistered in onDestroyView, and a successful
 * return from Settings is reported to the listener.
 */
package app.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralmevan.geappkit.photoviewerkit.ui.PhotoViewerActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import util.RecyclerViewHelper;
import holder.EmptyViewHolder;
import app.api.ApiClient;
import session.SessionManager;
import app.estate.User;
import app.profile.ui.AccountHolder;
import app.profile.ui.ProfileHolder;
import config.AppConfig;
import broadcast.LocalBroadcastHub;
import sg.dorladex.propertydb.R;
import sg.dorladex.propertydb.ui.EditProfileActivity;
import sg.dorladex.propertydb.ui.EmailVerifyActivity;
import sg.dorladex.propertydb.ui.FollowingCondoActivity;
import sg.dorladex.propertydb.ui.FollowingHDBActivity;
import sg.dorladex.propertydb.ui.FollowingSalespersonActivity;
import sg.dorladex.propertydb.ui.SettingActivity;

@SuppressWarnings("unused")
public class ProfileFragment extends ErrorHandlingFragment {
    /**
     * Set in onAttach and cleared in onDetach; only read when the Settings screen returns
     * RESULT_OK.
     */
    public OnFragmentInteractionListener listener;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Becomes visible when the session user's email is unverified, both at view creation and after
     * an account-change broadcast.
     */
    public ViewGroup emailVerifyLayout;

    /**
     * Request code used to launch SettingActivity; onActivityResult reacts only to results
     * carrying this code.
     */
    private static final int REQUEST_CODE = 0;

    public ProfileFragment() {
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration at the end of onViewCreated, so the receiver stops touching
        // emailVerifyLayout and recyclerView once this view is torn down.
        LocalBroadcastHub.getInstance().unregisterReceiver(accountChangeReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressWarnings("RedundantThrows")
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // intentionally does not save any state
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast assumes the host is an AppCompatActivity; setting DISPLAY_SHOW_TITLE alone
        // replaces the other action bar display flags, so only the title is shown.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        }
        Activity hostActivity = this.getActivity();
        if (hostActivity != null) {
            hostActivity.setTitle(R.string.title_profile);
        }
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A single receiver instance is kept for the fragment's lifetime, so each register call in
     * onViewCreated and unregister call in onDestroyView refer to the same object.
     */
    public final AccountChangeReceiver accountChangeReceiver = new AccountChangeReceiver(this);

    /**
     * Ignores the broadcast when the fragment has no activity, and otherwise posts the view
     * updates to the UI thread through runOnUiThread.
     */
    public final class AccountChangeReceiver extends BroadcastReceiver {
        private final ProfileFragment fragment;

        AccountChangeReceiver(ProfileFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new AccountUpdateRunnable(this));
            }
        }

        final class AccountUpdateRunnable implements Runnable {
            private final ProfileFragment.AccountChangeReceiver receiver;

            AccountUpdateRunnable(AccountChangeReceiver receiver) {
                this.receiver = receiver;
            }

            @Override
            public void run() {
                // Re-reads the user so the banner follows the latest verification state, then
                // redraws all eight rows so the account row picks up any new avatar, username or
                // email.
                User user = SessionManager.getInstance().user;
                if (user.isEmailVerified()) {
                    this.receiver.fragment.emailVerifyLayout.setVisibility(View.GONE);
                } else
                    this.receiver.fragment.emailVerifyLayout.setVisibility(View.VISIBLE);
                RecyclerView.Adapter<?> adapter = this.receiver.fragment.recyclerView.getAdapter();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored; only an OK result from Settings
        // triggers onProfileChanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                OnFragmentInteractionListener listener = this.listener;
                if (listener != null) {
                    listener.onProfileChanged();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.emailVerifyLayout = view.findViewById(R.id.email_verify_layout);
        // Only switched to visible here; for a verified user the banner keeps whatever visibility
        // the inflated layout gives it.
        if (!SessionManager.getInstance().user.isEmailVerified()) {
            this.emailVerifyLayout.setVisibility(View.VISIBLE);
        }
        Button emailVerifyButton = view.findViewById(R.id.email_verify_button);
        emailVerifyButton.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), EmailVerifyActivity.class);
            startActivity(intent);
        });

        // recycler view
        this.recyclerView = view.findViewById(R.id.profile_recycler_view);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        RecyclerViewHelper.setup(getContext(), this.recyclerView);

        // Fixed layout of eight rows: position 0 is the account row, positions 2, 3, 4 and 6 are
        // navigation rows, and positions 1, 5 and 7 are empty spacer rows.
        final class ProfileFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            @Override
            public int getItemCount(){
                return 8;
            }

            @Override
            public int getItemViewType(int position){
                // Maps positions to view types 0, 1 and 2; for example position 5 is not 0 or in
                // {2, 3, 4, 6}, so it returns 2 and gets an EmptyViewHolder.
                if (position == 0){
                    // account
                    return 0;
                } else if (position == 2 || position == 3 || position == 4 || position == 6){
                    return 1;
                }
                return 2;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                              int viewType){
                LayoutInflater inflater = LayoutInflater.from(getContext());
                if (viewType == 0){
                    return new AccountHolder(inflater, parent);
                } else if (viewType == 1){
                    return new ProfileHolder(inflater, parent);
                }else {
                    return new EmptyViewHolder(inflater, parent);
                }
            }

            /**
             * Binds by position; type 2 spacer rows get nothing bound.
             */
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position){
                int viewType = getItemViewType(position);
                if (viewType == 0){
                    // account
                    AccountHolder accountHolder = (AccountHolder) viewHolder;
                    User user = SessionManager.getInstance().user;
                    String avatarUrl = user.getAvatar();
                    ImageView avatarImageView = accountHolder.accountImage;
                    // A null or empty avatar URL sets the placeholder directly; otherwise Picasso
                    // loads the URL, showing the placeholder while loading and on failure, and
                    // applies the shared transformation from AppConfig.
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        RequestCreator requestCreator = Picasso.get().load(avatarUrl);
                        requestCreator.placeholder(R.drawable.ic_elralor_profile_avatar_placeholder);
                        requestCreator.error(R.drawable.ic_elralor_profile_avatar_placeholder);
                        requestCreator.noFade();
                        requestCreator.transform(AppConfig.getInstance().imageTransformation);
                        requestCreator.into(avatarImageView);
                    } else {
                        avatarImageView.setImageResource(R.drawable.ic_elralor_profile_avatar_placeholder);
                    }
                    accountHolder.usernameText.setText(user.getUsername());
                    accountHolder.emailText.setText(user.getEmail());
                    // profile image
                    String photoUrl = SessionManager.getInstance().user.getAvatar();
                    // With an avatar, tapping the image opens the photo viewer with a one-item URL
                    // list starting at index 0; without one the click listener is cleared so a
                    // reused holder cannot keep an older listener.
                    if (!TextUtils.isEmpty(photoUrl)) {
                        View.OnClickListener photoOnClickListener = (v) -> {
                            ArrayList<String> urls = new ArrayList<>();
                            urls.add(photoUrl);
                            Intent intent = new Intent(getProfileFragment().getActivity(), PhotoViewerActivity.class);
                            intent.putStringArrayListExtra("com.ralmevan.geappkit.photo_urls", urls);
                            intent.putExtra("com.ralmevan.geappkit.photo_start_index", 0);
                            startActivity(intent);
                        };
                        accountHolder.accountImageButton.setOnClickListener(photoOnClickListener);
                    } else {
                        accountHolder.accountImageButton.setOnClickListener(null);
                    }
                    // Tapping the rest of the account row opens profile editing.
                    accountHolder.itemView.setOnClickListener((v) -> {
                        startActivity(new Intent(getProfileFragment().getActivity(), EditProfileActivity.class));
                    });
                } else if (viewType == 1){
                    // profile
                    ProfileHolder profileHolder = (ProfileHolder) viewHolder;
                    Context context = getContext();
                    // Without a context no navigation row is bound.
                    if (context != null) {
                        switch (position) {
                            case 2:
                                profileHolder.bind(context.getDrawable(R.drawable.ic_profile_hdb), context.getString(R.string.home_hdb));
                                profileHolder.itemView.setOnClickListener((v) -> {
                                    startActivity(new Intent(getProfileFragment().getActivity(), FollowingHDBActivity.class));
                                });
                                break;
                            case 3:
                                profileHolder.bind(context.getDrawable(R.drawable.ic_profile_project), context.getString(R.string.home_condo));
                                profileHolder.itemView.setOnClickListener((v) -> {
                                    startActivity(new Intent(getProfileFragment().getActivity(), FollowingCondoActivity.class));
                                });
                                break;
                            case 4:
                                profileHolder.bind(context.getDrawable(R.drawable.ic_profile_salesperson), context.getString(R.string.home_salesperson));
                                profileHolder.itemView.setOnClickListener((v) -> {
                                    startActivity(new Intent(getProfileFragment().getActivity(), FollowingSalespersonActivity.class));
                                });
                                break;
                            case 6:
                                profileHolder.bind(context.getDrawable(R.drawable.ic_profile_setting), context.getString(R.string.profile_settings));
                                profileHolder.itemView.setOnClickListener((v) -> {
                                    // Settings is the only row launched for a result, which is
                                    // what lets onActivityResult notify the listener.
                                    startActivityForResult(new Intent(getProfileFragment().getActivity(), SettingActivity.class), REQUEST_CODE);
                                });
                                break;
                        }
                    }
                }
            }
            final ProfileFragment getProfileFragment() {
                return ProfileFragment.this;
            }
        }

        // The adapter is attached only while the fragment is added to its activity.
        if (this.isAdded()) {
            this.recyclerView.setAdapter(new ProfileFragmentAdapter());
        }

        // swipeRefreshLayout
        this.swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        this.swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);
        // Each pull fetches the profile anew; the callback saves the user and stops the spinner.
        this.swipeRefreshLayout.setOnRefreshListener(() -> ApiClient.getInstance().getProfile(new ProfileRefreshCallback(this)));

        // The action string must match the one the account-change broadcast is sent with, or the
        // banner and list will not update.
        LocalBroadcastHub.getInstance().registerReceiver(this.accountChangeReceiver, new IntentFilter("kAccountManagerChangedNotification"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement the listener fail at attach time with a RuntimeException
        // naming the context.
        if (context instanceof OnFragmentInteractionListener) {
            this.listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    public interface OnFragmentInteractionListener {
        void onProfileChanged();
    }
}
