/*
 * Binds the fragment_data_protection_service layout to twenty typed view fields. inflate creates
 * the view tree and hands it to bind, which looks up each child by id in a fixed order and, on the
 * first miss, throws a NullPointerException naming that id's resource. A binding exists only when
 * every lookup succeeded, so its public fields are never null.
 */
package com.obtaro.volta.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtaro.volta.R;

public final class FragmentDataProtectionServiceBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * A ConstraintLayout Group, so visibility set on it is applied to every view it references
   * rather than to a view of its own.
   */
  public final Group centerGroup;

  public final TextView countryLabel;

  public final Spinner countrySpinner;

  public final Button countryTooltip;

  public final TextView descriptionTextView;

  public final ConstraintLayout dpsContainer;

  public final TextView dpsTextView;

  public final Button dpsTooltip;

  public final ImageView headerTextView;

  public final TextView killSwitchDescription;

  public final TextView killSwitchLabel;

  public final ToggleButton killSwitchToggleButton;

  public final Button killSwitchTooltip;

  public final Button logoutButton;

  public final ProgressBar progressView;

  public final TextView protocolLabel;

  public final Spinner protocolSpinner;

  public final Button protocolTooltip;

  public final ToggleButton serviceToggleButton;

  public final Button supportButton;

  /**
   * Private so that bind, after checking every lookup, is the only place a binding is built;
   * arguments are positional and many share a type, so swapping two Buttons or TextViews here
   * would compile and bind the wrong views.
   */
  private FragmentDataProtectionServiceBinding(LinearLayout rootView,
      Group centerGroup, TextView countryLabel, Spinner countrySpinner,
      Button countryTooltip, TextView descriptionTextView,
      ConstraintLayout dpsContainer, TextView dpsTextView,
      Button dpsTooltip, ImageView headerTextView,
      TextView killSwitchDescription, TextView killSwitchLabel,
      ToggleButton killSwitchToggleButton, Button killSwitchTooltip,
      Button logoutButton, ProgressBar progressView,
      TextView protocolLabel, Spinner protocolSpinner,
      Button protocolTooltip, ToggleButton serviceToggleButton,
      Button supportButton) {
    this.rootView = rootView;
    this.centerGroup = centerGroup;
    this.countryLabel = countryLabel;
    this.countrySpinner = countrySpinner;
    this.countryTooltip = countryTooltip;
    this.descriptionTextView = descriptionTextView;
    this.dpsContainer = dpsContainer;
    this.dpsTextView = dpsTextView;
    this.dpsTooltip = dpsTooltip;
    this.headerTextView = headerTextView;
    this.killSwitchDescription = killSwitchDescription;
    this.killSwitchLabel = killSwitchLabel;
    this.killSwitchToggleButton = killSwitchToggleButton;
    this.killSwitchTooltip = killSwitchTooltip;
    this.logoutButton = logoutButton;
    this.progressView = progressView;
    this.protocolLabel = protocolLabel;
    this.protocolSpinner = protocolSpinner;
    this.protocolTooltip = protocolTooltip;
    this.serviceToggleButton = serviceToggleButton;
    this.supportButton = supportButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout parameters on the XML root are not resolved against a
   * container and the caller must attach the view.
   */
  public static FragmentDataProtectionServiceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the view by hand, so bind receives the
   * layout's own root rather than the parent; parent must be non-null when attachToParent is true.
   */
  public static FragmentDataProtectionServiceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_data_protection_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs the layout's own LinearLayout root; any other view fails either on a lookup or on the
   * final cast.
   */
  public static FragmentDataProtectionServiceBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor parameters; when several views are
      // missing, only the first in this order is reported.
      id = R.id.centerGroup;
      Group centerGroup = ViewBindings.findChildViewById(rootView, id);
      if (centerGroup == null) {
        break missingId;
      }

      id = R.id.countryLabel;
      TextView countryLabel = ViewBindings.findChildViewById(rootView, id);
      if (countryLabel == null) {
        break missingId;
      }

      id = R.id.countrySpinner;
      Spinner countrySpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrySpinner == null) {
        break missingId;
      }

      id = R.id.countryTooltip;
      Button countryTooltip = ViewBindings.findChildViewById(rootView, id);
      if (countryTooltip == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.dpsContainer;
      ConstraintLayout dpsContainer = ViewBindings.findChildViewById(rootView, id);
      if (dpsContainer == null) {
        break missingId;
      }

      id = R.id.dpsTextView;
      TextView dpsTextView = ViewBindings.findChildViewById(rootView, id);
      if (dpsTextView == null) {
        break missingId;
      }

      id = R.id.dpsTooltip;
      Button dpsTooltip = ViewBindings.findChildViewById(rootView, id);
      if (dpsTooltip == null) {
        break missingId;
      }

      id = R.id.headerTextView;
      ImageView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.killSwitchDescription;
      TextView killSwitchDescription = ViewBindings.findChildViewById(rootView, id);
      if (killSwitchDescription == null) {
        break missingId;
      }

      id = R.id.killSwitchLabel;
      TextView killSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (killSwitchLabel == null) {
        break missingId;
      }

      id = R.id.killSwitchToggleButton;
      ToggleButton killSwitchToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (killSwitchToggleButton == null) {
        break missingId;
      }

      id = R.id.killSwitchTooltip;
      Button killSwitchTooltip = ViewBindings.findChildViewById(rootView, id);
      if (killSwitchTooltip == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      Button logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      // Id names such as progressView are shared across layouts, so the lookup finds this screen's
      // view only because it searches under this binding's own root.
      id = R.id.progressView;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.protocolLabel;
      TextView protocolLabel = ViewBindings.findChildViewById(rootView, id);
      if (protocolLabel == null) {
        break missingId;
      }

      id = R.id.protocolSpinner;
      Spinner protocolSpinner = ViewBindings.findChildViewById(rootView, id);
      if (protocolSpinner == null) {
        break missingId;
      }

      id = R.id.protocolTooltip;
      Button protocolTooltip = ViewBindings.findChildViewById(rootView, id);
      if (protocolTooltip == null) {
        break missingId;
      }

      id = R.id.serviceToggleButton;
      ToggleButton serviceToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (serviceToggleButton == null) {
        break missingId;
      }

      // Last check: once supportButton is found, every local passed to the constructor is
      // non-null.
      id = R.id.supportButton;
      Button supportButton = ViewBindings.findChildViewById(rootView, id);
      if (supportButton == null) {
        break missingId;
      }

      // Throws ClassCastException rather than the NullPointerException below if the root is not a
      // LinearLayout.
      return new FragmentDataProtectionServiceBinding((LinearLayout) rootView, centerGroup,
          countryLabel, countrySpinner, countryTooltip, descriptionTextView, dpsContainer,
          dpsTextView, dpsTooltip, headerTextView, killSwitchDescription, killSwitchLabel,
          killSwitchToggleButton, killSwitchTooltip, logoutButton, progressView, protocolLabel,
          protocolSpinner, protocolTooltip, serviceToggleButton, supportButton);
    }
    // Reached only through a break, so id still holds the failed lookup; with countryLabel
    // missing, for example, id stays R.id.countryLabel and getResourceName yields its
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
