/*
 * Binds the fragment_login layout, whose root is a ScrollView, to twelve typed fields. inflate
 * creates the view tree and passes it to bind, which looks up eleven children by id in order and
 * throws a NullPointerException naming the first id not found; the twelfth field, loginScrollView,
 * is the root itself.
 */
package com.obtaro.volta.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtaro.volta.R;

public final class FragmentLoginBinding implements ViewBinding {
  private final ScrollView rootView;

  public final Button forgotPassButton;

  public final Button loginButton;

  public final ConstraintLayout loginContainer;

  /**
   * A ConstraintLayout Group, so visibility set on it applies to every view it references rather
   * than to a view of its own.
   */
  public final Group loginGroup;

  /**
   * Same object as rootView; both this field and getRoot return the ScrollView that bind received.
   */
  public final ScrollView loginScrollView;

  public final ImageView logoImageView;

  public final EditText passwordEditText;

  public final TextView passwordHintTextView;

  public final EditText phoneEditText;

  public final TextView phoneHintTextView;

  public final ProgressBar progressView;

  public final Button supportButton;

  /**
   * Private so only bind, after every lookup has succeeded, builds a binding; arguments are
   * positional, so swapping two Buttons or EditTexts would compile and bind the wrong views.
   */
  private FragmentLoginBinding(ScrollView rootView, Button forgotPassButton,
      Button loginButton, ConstraintLayout loginContainer,
      Group loginGroup, ScrollView loginScrollView,
      ImageView logoImageView, EditText passwordEditText,
      TextView passwordHintTextView, EditText phoneEditText,
      TextView phoneHintTextView, ProgressBar progressView,
      Button supportButton) {
    this.rootView = rootView;
    this.forgotPassButton = forgotPassButton;
    this.loginButton = loginButton;
    this.loginContainer = loginContainer;
    this.loginGroup = loginGroup;
    this.loginScrollView = loginScrollView;
    this.logoImageView = logoImageView;
    this.passwordEditText = passwordEditText;
    this.passwordHintTextView = passwordHintTextView;
    this.phoneEditText = phoneEditText;
    this.phoneHintTextView = phoneHintTextView;
    this.progressView = progressView;
    this.supportButton = supportButton;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the view by hand, so bind gets the layout's
   * own root; parent must be non-null when attachToParent is true, or addView throws.
   */
  public static FragmentLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLoginBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run in constructor order, so when several views are missing only the first in this
      // order is reported.
      id = R.id.forgotPassButton;
      Button forgotPassButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassButton == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginContainer;
      ConstraintLayout loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.loginGroup;
      Group loginGroup = ViewBindings.findChildViewById(rootView, id);
      if (loginGroup == null) {
        break missingId;
      }

      // The root is taken by cast instead of by lookup, since findChildViewById searches only
      // below the root; a root that is not a ScrollView throws ClassCastException here, before the
      // remaining lookups run.
      ScrollView loginScrollView = (ScrollView) rootView;

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordHintTextView;
      TextView passwordHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (passwordHintTextView == null) {
        break missingId;
      }

      id = R.id.phoneEditText;
      EditText phoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneEditText == null) {
        break missingId;
      }

      id = R.id.phoneHintTextView;
      TextView phoneHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneHintTextView == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // Last check: once supportButton is found, every constructor argument is non-null.
      id = R.id.supportButton;
      Button supportButton = ViewBindings.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }

      return new FragmentLoginBinding((ScrollView) rootView, forgotPassButton, loginButton,
          loginContainer, loginGroup, loginScrollView, logoImageView, passwordEditText,
          passwordHintTextView, phoneEditText, phoneHintTextView, progressView, supportButton);
    }
    // Reached only through a break, so id still holds the failed lookup; with forgotPassButton
    // found and loginButton missing, for example, the message ends with loginButton's
    // package-qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
