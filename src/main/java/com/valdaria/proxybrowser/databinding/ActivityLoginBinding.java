/*
 * Binds the login layout, which is rooted in a ScrollView, to thirteen typed view fields. The
 * inflate overloads build the view tree and pass its root to bind. bind checks each id in turn and
 * constructs the binding only when all thirteen views exist. The fields are final and set once in
 * the private constructor, so a binding never holds a null view. A lookup miss throws a
 * NullPointerException with the missing id's resource name.
 */
package com.valdaria.proxybrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valdaria.proxybrowser.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityLoginBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView banner;

    @NonNull
    public final MaterialButton btnSubmit;

    /**
     * Held as a TextView, not a button type, so only TextView methods are available on it without
     * a cast.
     */
    @NonNull
    public final TextView btnSwitch;

    @NonNull
    public final TextView identityLabel;

    @NonNull
    public final EditText inputIdentity;

    @NonNull
    public final EditText inputLogin;

    @NonNull
    public final EditText inputName;

    @NonNull
    public final EditText inputPassword;

    @NonNull
    public final TextView lead;

    /**
     * A LinearLayout container, held apart from inputLogin, so the whole group can be handled as
     * one view.
     */
    @NonNull
    public final LinearLayout loginField;

    @NonNull
    public final LinearLayout nameField;

    @NonNull
    public final TextView switchLabel;

    @NonNull
    public final TextView title;

    private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull TextView banner,
            @NonNull MaterialButton btnSubmit, @NonNull TextView btnSwitch, @NonNull TextView identityLabel,
            @NonNull EditText inputIdentity, @NonNull EditText inputLogin, @NonNull EditText inputName,
            @NonNull EditText inputPassword, @NonNull TextView lead, @NonNull LinearLayout loginField,
            @NonNull LinearLayout nameField, @NonNull TextView switchLabel, @NonNull TextView title) {
        this.rootView = rootView;
        this.banner = banner;
        this.btnSubmit = btnSubmit;
        this.btnSwitch = btnSwitch;
        this.identityLabel = identityLabel;
        this.inputIdentity = inputIdentity;
        this.inputLogin = inputLogin;
        this.inputName = inputName;
        this.inputPassword = inputPassword;
        this.lead = lead;
        this.loginField = loginField;
        this.nameField = nameField;
        this.switchLabel = switchLabel;
        this.title = title;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root's layout parameters come only from the layout file.
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching, so the returned view is the ScrollView root rather than the
        // parent. Attaching is then done by hand. A true attachToParent with a null parent makes
        // addView throw.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each lookup, so when a break leaves the block it names exactly
        // the view that was missing. Lookups run in the order written, so if both banner and title
        // were absent, only banner would be reported.
        missingId: {
            id = R.id.banner;
            TextView banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.btnSubmit;
            // findChildViewById is generic, and the type comes from this variable. A view with
            // this id but a different class would throw ClassCastException here, not a null miss.
            MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnSubmit == null) {
                break missingId;
            }

            id = R.id.btnSwitch;
            TextView btnSwitch = ViewBindings.findChildViewById(rootView, id);
            if (btnSwitch == null) {
                break missingId;
            }

            id = R.id.identityLabel;
            TextView identityLabel = ViewBindings.findChildViewById(rootView, id);
            if (identityLabel == null) {
                break missingId;
            }

            id = R.id.inputIdentity;
            EditText inputIdentity = ViewBindings.findChildViewById(rootView, id);
            if (inputIdentity == null) {
                break missingId;
            }

            id = R.id.inputLogin;
            EditText inputLogin = ViewBindings.findChildViewById(rootView, id);
            if (inputLogin == null) {
                break missingId;
            }

            id = R.id.inputName;
            EditText inputName = ViewBindings.findChildViewById(rootView, id);
            if (inputName == null) {
                break missingId;
            }

            id = R.id.inputPassword;
            EditText inputPassword = ViewBindings.findChildViewById(rootView, id);
            if (inputPassword == null) {
                break missingId;
            }

            id = R.id.lead;
            TextView lead = ViewBindings.findChildViewById(rootView, id);
            if (lead == null) {
                break missingId;
            }

            id = R.id.loginField;
            LinearLayout loginField = ViewBindings.findChildViewById(rootView, id);
            if (loginField == null) {
                break missingId;
            }

            id = R.id.nameField;
            LinearLayout nameField = ViewBindings.findChildViewById(rootView, id);
            if (nameField == null) {
                break missingId;
            }

            id = R.id.switchLabel;
            TextView switchLabel = ViewBindings.findChildViewById(rootView, id);
            if (switchLabel == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Runs only when all thirteen lookups succeeded. A root that is not a ScrollView
            // throws ClassCastException at this cast.
            return new ActivityLoginBinding((ScrollView) rootView, banner, btnSubmit, btnSwitch, identityLabel,
                    inputIdentity, inputLogin, inputName, inputPassword, lead, loginField, nameField, switchLabel,
                    title);
        }
        // Turns the numeric id into its package:type/name form, so the NullPointerException
        // message shows a readable name, not a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
