/*
 * Binds one grid item's layout, a LinearLayout root with four child views, to typed fields. The
 * inflate overloads inflate the item layout and hand the root to bind. bind looks up the badge,
 * emoji text, icon and name by id in that order. It builds the binding only when all four exist,
 * and otherwise throws a NullPointerException naming the first missing id.
 */
package com.valdaria.proxybrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdaria.proxybrowser.R;

public final class ItemSiteBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView siteBadge;

    @NonNull
    public final TextView siteEmoji;

    /**
     * The only child held as an ImageView, not a TextView, so it is set with image methods rather
     * than text.
     */
    @NonNull
    public final ImageView siteIcon;

    @NonNull
    public final TextView siteName;

    private ItemSiteBinding(@NonNull LinearLayout rootView, @NonNull TextView siteBadge, @NonNull TextView siteEmoji,
            @NonNull ImageView siteIcon, @NonNull TextView siteName) {
        this.rootView = rootView;
        this.siteBadge = siteBadge;
        this.siteEmoji = siteEmoji;
        this.siteIcon = siteIcon;
        this.siteName = siteName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSiteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the item's own root. When a parent is passed,
        // it only supplies layout parameters unless attachToParent asks for addView. In that case
        // parent must not be null.
        View root = inflater.inflate(R.layout.item_site, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSiteBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id of the lookup in progress, so a break leaves it pointing at the
        // view that was not found.
        missingId: {
            id = R.id.siteBadge;
            TextView siteBadge = ViewBindings.findChildViewById(rootView, id);
            if (siteBadge == null) {
                break missingId;
            }

            id = R.id.siteEmoji;
            TextView siteEmoji = ViewBindings.findChildViewById(rootView, id);
            if (siteEmoji == null) {
                break missingId;
            }

            id = R.id.siteIcon;
            ImageView siteIcon = ViewBindings.findChildViewById(rootView, id);
            if (siteIcon == null) {
                break missingId;
            }

            id = R.id.siteName;
            TextView siteName = ViewBindings.findChildViewById(rootView, id);
            if (siteName == null) {
                break missingId;
            }

            // The root is cast only after all four lookups succeed. A root that is not a
            // LinearLayout throws ClassCastException here.
            return new ItemSiteBinding((LinearLayout) rootView, siteBadge, siteEmoji, siteIcon, siteName);
        }
        // Converts the numeric id into its package:type/name text for the NullPointerException
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
