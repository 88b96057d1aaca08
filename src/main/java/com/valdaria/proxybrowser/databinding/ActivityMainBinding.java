/*
 * Binds the main screen's layout, rooted in a FrameLayout, to nineteen typed view fields. These
 * cover a home panel, a browser panel, navigation buttons, status text, a RecyclerView and a web
 * container. Either inflate overload builds the tree from the layout resource and passes the root
 * to bind. bind looks up the nineteen ids one after another and calls the private constructor only
 * if every lookup found a view. Otherwise it throws a NullPointerException carrying the first
 * missing id's resource name. The root must be a FrameLayout, or the final cast throws.
 */
package com.valdaria.proxybrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdaria.proxybrowser.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView accountLine;

    /**
     * browserChrome and browserPanel are both LinearLayout containers, held as separate fields so
     * each can be reached without searching the tree.
     */
    @NonNull
    public final LinearLayout browserChrome;

    @NonNull
    public final LinearLayout browserPanel;

    @NonNull
    public final MaterialButton btnAddSite;

    @NonNull
    public final ImageButton btnBack;

    @NonNull
    public final ImageButton btnCloseTab;

    @NonNull
    public final ImageButton btnForward;

    /**
     * Held as a TextView rather than a button class, so only TextView methods are available on it
     * without a cast. The same holds for btnLogout.
     */
    @NonNull
    public final TextView btnHome;

    @NonNull
    public final TextView btnLogout;

    @NonNull
    public final ImageButton btnMinimize;

    @NonNull
    public final ImageButton btnReload;

    @NonNull
    public final LinearLayout homePanel;

    @NonNull
    public final TextView pageTitle;

    @NonNull
    public final ProgressBar progress;

    /**
     * Typed as RecyclerView, so callers can set its adapter and layout manager directly.
     */
    @NonNull
    public final RecyclerView siteGrid;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView vpnHint;

    @NonNull
    public final TextView vpnStatus;

    /**
     * Held as a FrameLayout, not a WebView, so any content placed in it is added by the caller at
     * run time.
     */
    @NonNull
    public final FrameLayout webContainer;

    /**
     * Private, and called only from bind after all nineteen lookups succeed, so no field of a
     * built binding is null.
     */
    private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull TextView accountLine,
            @NonNull LinearLayout browserChrome, @NonNull LinearLayout browserPanel,
            @NonNull MaterialButton btnAddSite, @NonNull ImageButton btnBack, @NonNull ImageButton btnCloseTab,
            @NonNull ImageButton btnForward, @NonNull TextView btnHome, @NonNull TextView btnLogout,
            @NonNull ImageButton btnMinimize, @NonNull ImageButton btnReload, @NonNull LinearLayout homePanel,
            @NonNull TextView pageTitle, @NonNull ProgressBar progress, @NonNull RecyclerView siteGrid,
            @NonNull TextView title, @NonNull TextView vpnHint, @NonNull TextView vpnStatus,
            @NonNull FrameLayout webContainer) {
        this.rootView = rootView;
        this.accountLine = accountLine;
        this.browserChrome = browserChrome;
        this.browserPanel = browserPanel;
        this.btnAddSite = btnAddSite;
        this.btnBack = btnBack;
        this.btnCloseTab = btnCloseTab;
        this.btnForward = btnForward;
        this.btnHome = btnHome;
        this.btnLogout = btnLogout;
        this.btnMinimize = btnMinimize;
        this.btnReload = btnReload;
        this.homePanel = homePanel;
        this.pageTitle = pageTitle;
        this.progress = progress;
        this.siteGrid = siteGrid;
        this.title = title;
        this.vpnHint = vpnHint;
        this.vpnStatus = vpnStatus;
        this.webContainer = webContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * No parent and no attach, so the root's layout parameters come from the layout file alone.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that inflate returns the FrameLayout root, not the parent,
        // which bind needs. Attaching is done afterwards. If attachToParent is true, parent must
        // be non-null, or addView throws.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // Each miss breaks out of this labeled block with id set to the missing view. The only way
        // past the block without returning is through a break, so the exception code below always
        // has the failing id.
        missingId: {
            id = R.id.accountLine;
            // findChildViewById is generic, and the type comes from the variable. A view with this
            // id but another class would throw ClassCastException rather than count as missing.
            TextView accountLine = ViewBindings.findChildViewById(rootView, id);
            if (accountLine == null) {
                break missingId;
            }

            id = R.id.browserChrome;
            LinearLayout browserChrome = ViewBindings.findChildViewById(rootView, id);
            if (browserChrome == null) {
                break missingId;
            }

            id = R.id.browserPanel;
            LinearLayout browserPanel = ViewBindings.findChildViewById(rootView, id);
            if (browserPanel == null) {
                break missingId;
            }

            id = R.id.btnAddSite;
            MaterialButton btnAddSite = ViewBindings.findChildViewById(rootView, id);
            if (btnAddSite == null) {
                break missingId;
            }

            id = R.id.btnBack;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnCloseTab;
            ImageButton btnCloseTab = ViewBindings.findChildViewById(rootView, id);
            if (btnCloseTab == null) {
                break missingId;
            }

            id = R.id.btnForward;
            ImageButton btnForward = ViewBindings.findChildViewById(rootView, id);
            if (btnForward == null) {
                break missingId;
            }

            id = R.id.btnHome;
            TextView btnHome = ViewBindings.findChildViewById(rootView, id);
            if (btnHome == null) {
                break missingId;
            }

            id = R.id.btnLogout;
            TextView btnLogout = ViewBindings.findChildViewById(rootView, id);
            if (btnLogout == null) {
                break missingId;
            }

            id = R.id.btnMinimize;
            ImageButton btnMinimize = ViewBindings.findChildViewById(rootView, id);
            if (btnMinimize == null) {
                break missingId;
            }

            id = R.id.btnReload;
            ImageButton btnReload = ViewBindings.findChildViewById(rootView, id);
            if (btnReload == null) {
                break missingId;
            }

            id = R.id.homePanel;
            LinearLayout homePanel = ViewBindings.findChildViewById(rootView, id);
            if (homePanel == null) {
                break missingId;
            }

            id = R.id.pageTitle;
            TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
            if (pageTitle == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.siteGrid;
            RecyclerView siteGrid = ViewBindings.findChildViewById(rootView, id);
            if (siteGrid == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.vpnHint;
            TextView vpnHint = ViewBindings.findChildViewById(rootView, id);
            if (vpnHint == null) {
                break missingId;
            }

            id = R.id.vpnStatus;
            TextView vpnStatus = ViewBindings.findChildViewById(rootView, id);
            if (vpnStatus == null) {
                break missingId;
            }

            id = R.id.webContainer;
            FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
            if (webContainer == null) {
                break missingId;
            }

            // Reached only after all nineteen lookups succeed. Because the cast comes last, a
            // missing child is always reported before a wrong root type.
            return new ActivityMainBinding((FrameLayout) rootView, accountLine, browserChrome, browserPanel,
                    btnAddSite, btnBack, btnCloseTab, btnForward, btnHome, btnLogout, btnMinimize, btnReload,
                    homePanel, pageTitle, progress, siteGrid, title, vpnHint, vpnStatus, webContainer);
        }
        // getResourceName maps the numeric id to its package:type/name text. If siteGrid were
        // absent, the message would end with siteGrid's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
