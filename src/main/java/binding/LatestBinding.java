/*
 * Binds the fragment_latest layout to typed fields. inflate builds the layout and hands it to
 * bind. bind looks up each required view by ID in a fixed order, and either returns a binding
 * holding all of them or throws naming the first missing ID. The fields are final, so a binding
 * keeps the views it found even if the hierarchy changes later.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import net.gallatia.uklotto.R;

/**
 * Holds the required views of fragment_latest. An instance exists only after all ten views were
 * found, so each field is non-null.
 */
public final class LatestBinding {
  /**
   * Stored as the cast root view; only getRoot exposes it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout bannerAdContainer;

  @NonNull
  public final LinearLayout bonusNumbersLayout;

  @NonNull
  public final TextView disclaimerText;

  @NonNull
  public final TextView drawDateText;

  @NonNull
  public final TextView machineText;

  @NonNull
  public final LinearLayout mainNumbersLayout;

  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final TableLayout prizeTable;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private LatestBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout bannerAdContainer,
      @NonNull LinearLayout bonusNumbersLayout, @NonNull TextView disclaimerText,
      @NonNull TextView drawDateText, @NonNull TextView machineText,
      @NonNull LinearLayout mainNumbersLayout, @NonNull FrameLayout nativeAdContainer,
      @NonNull TableLayout prizeTable, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.bannerAdContainer = bannerAdContainer;
    this.bonusNumbersLayout = bonusNumbersLayout;
    this.disclaimerText = disclaimerText;
    this.drawDateText = drawDateText;
    this.machineText = machineText;
    this.mainNumbersLayout = mainNumbersLayout;
    this.nativeAdContainer = nativeAdContainer;
    this.prizeTable = prizeTable;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeRefresh;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static LatestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets this layout's root; parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_latest, parent, false);
    if (attachToParent) {
      // The view is added after inflation, so bind runs on a root that is already in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the first missing view in check order is reported. A non-RelativeLayout root passes the
   * checks, then fails the final cast.
   */
  @NonNull
  public static LatestBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // A labelled block: each failed lookup breaks out while id still holds that view's ID, and
    // only the success path returns from inside it.
    missingId: {
      // The layout ID ad_view_container maps to the field bannerAdContainer.
      id = R.id.ad_view_container;
      FrameLayout bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdContainer == null) {
        break missingId;
      }

      id = R.id.bonusNumbersLayout;
      LinearLayout bonusNumbersLayout = ViewBindings.findChildViewById(rootView, id);
      if (bonusNumbersLayout == null) {
        break missingId;
      }

      // tvDisclaimer, tvDrawDate and tvDrawMachine map to disclaimerText, drawDateText and
      // machineText.
      id = R.id.tvDisclaimer;
      TextView disclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerText == null) {
        break missingId;
      }

      id = R.id.tvDrawDate;
      TextView drawDateText = ViewBindings.findChildViewById(rootView, id);
      if (drawDateText == null) {
        break missingId;
      }

      id = R.id.tvDrawMachine;
      TextView machineText = ViewBindings.findChildViewById(rootView, id);
      if (machineText == null) {
        break missingId;
      }

      id = R.id.mainNumbersLayout;
      LinearLayout mainNumbersLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainNumbersLayout == null) {
        break missingId;
      }

      // The layout ID native_ad_container maps to nativeAdContainer.
      id = R.id.native_ad_container;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.prizeTable;
      TableLayout prizeTable = ViewBindings.findChildViewById(rootView, id);
      if (prizeTable == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The layout ID refreshLayout maps to the field swipeRefresh.
      id = R.id.refreshLayout;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new LatestBinding((RelativeLayout) rootView, bannerAdContainer, bonusNumbersLayout,
          disclaimerText, drawDateText, machineText, mainNumbersLayout, nativeAdContainer,
          prizeTable, progressBar, swipeRefresh);
    }
    // getResourceName gives the full package:type/entry name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
