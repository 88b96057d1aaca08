/*
 * Binds the browser screen's layout to typed fields. Either inflate overload builds the view tree
 * from the layout resource and hands its root to bind. bind looks up each of the seven child views
 * by id and passes them, with the root, to the private constructor. A missing child makes bind
 * throw a NullPointerException naming the first id it could not find, and a root that is not a
 * LinearLayout fails at the cast.
 */
package com.valdaria.proxybrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdaria.proxybrowser.R;

public final class ActivityBrowserBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton btnBack;

    @NonNull
    public final ImageButton btnClose;

    @NonNull
    public final ImageButton btnForward;

    @NonNull
    public final ImageButton btnReload;

    @NonNull
    public final TextView pageTitle;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final WebView webView;

    /**
     * Private, so an instance can only come from bind, after every lookup has returned a view.
     */
    private ActivityBrowserBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnBack,
            @NonNull ImageButton btnClose, @NonNull ImageButton btnForward, @NonNull ImageButton btnReload,
            @NonNull TextView pageTitle, @NonNull ProgressBar progress, @NonNull WebView webView) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnClose = btnClose;
        this.btnForward = btnForward;
        this.btnReload = btnReload;
        this.pageTitle = pageTitle;
        this.progress = progress;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root view gets no layout parameters from a parent.
     */
    @NonNull
    public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root rather than the parent,
        // and bind needs that root. The parent still supplies layout parameters. If attachToParent
        // is true, parent must not be null, or addView throws.
        View root = inflater.inflate(R.layout.activity_browser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBrowserBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block with id still holding the view that was not
        // found. Success returns from inside the block, so the code after it runs only on a miss.
        missingId: {
            id = R.id.btnBack;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnClose;
            ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnForward;
            ImageButton btnForward = ViewBindings.findChildViewById(rootView, id);
            if (btnForward == null) {
                break missingId;
            }

            id = R.id.btnReload;
            ImageButton btnReload = ViewBindings.findChildViewById(rootView, id);
            if (btnReload == null) {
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

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The cast comes after all the lookups, so a missing child is reported before a wrong
            // root type would throw ClassCastException.
            return new ActivityBrowserBinding((LinearLayout) rootView, btnBack, btnClose, btnForward, btnReload,
                    pageTitle, progress, webView);
        }
        // getResourceName turns the integer id into its readable package:type/name form. If
        // btnClose were absent, the message would end with that id's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
