/*
 * Binds the ad container, combination table, title label, progress bar and refresh layout of the
 * fragment_analysis_combination layout to final fields. inflate creates the layout and hands its
 * root to bind. bind looks up the five children in order and throws on the first one that is
 * missing, so a constructed instance never holds a null view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import net.gallatia.uklotto.R;

public final class AnalysisCombinationBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final TableLayout combinationTable;

  /**
   * Bound from the ID lblCombinationTitle.
   */
  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private AnalysisCombinationBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull TableLayout combinationTable,
      @NonNull TextView titleLabel, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.combinationTable = combinationTable;
    this.titleLabel = titleLabel;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnalysisCombinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so bind receives the layout root and not the parent; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_analysis_combination, parent, false);
    // A true flag with a null parent fails inside addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnalysisCombinationBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // id is updated before every lookup, so the thrown message names the view that was not found.
    // With only progressBar absent, the first three lookups pass and id holds R.id.progressBar
    // when the block exits.
    missingId: {
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.combinationTable;
      TableLayout combinationTable = ViewBindings.findChildViewById(rootView, id);
      if (combinationTable == null) {
        break missingId;
      }

      id = R.id.lblCombinationTitle;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout, so a layout with any other root type fails here with
      // ClassCastException.
      return new AnalysisCombinationBinding((RelativeLayout) rootView, adViewContainer,
          combinationTable, titleLabel, progressBar, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
