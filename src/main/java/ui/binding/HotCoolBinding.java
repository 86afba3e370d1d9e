/*
 * Binds the two tables, four text labels, progress bar, refresh layout and ad container of the
 * fragment_analysis_hotcool layout to final fields. inflate inflates the layout without attaching,
 * adds it to the parent on request and calls bind. bind requires each of the nine children in a
 * fixed order and throws a NullPointerException naming the first one absent. Callers can therefore
 * use every field without null checks.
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

public final class HotCoolBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TableLayout statTable;

  @NonNull
  public final TableLayout stattmpTable;

  /**
   * Bound from the ID tvAvgOpen.
   */
  @NonNull
  public final TextView avgOpenLabel;

  /**
   * Bound from the ID tvAvgUnopen.
   */
  @NonNull
  public final TextView avgUnopenLabel;

  /**
   * Bound from the ID tvStatOpen.
   */
  @NonNull
  public final TextView statOpenLabel;

  /**
   * Bound from the ID tvStatUnOpenSince.
   */
  @NonNull
  public final TextView statUnOpenSinceLabel;

  /**
   * Private, so only bind creates instances, and only after all nine lookups returned a view.
   */
  private HotCoolBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout adViewContainer,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TableLayout statTable, @NonNull TableLayout stattmpTable,
      @NonNull TextView avgOpenLabel, @NonNull TextView avgUnopenLabel,
      @NonNull TextView statOpenLabel, @NonNull TextView statUnOpenSinceLabel) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.statTable = statTable;
    this.stattmpTable = stattmpTable;
    this.avgOpenLabel = avgOpenLabel;
    this.avgUnopenLabel = avgUnopenLabel;
    this.statOpenLabel = statOpenLabel;
    this.statUnOpenSinceLabel = statUnOpenSinceLabel;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotCoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the layout root; the parent only provides layout params.
    View root = inflater.inflate(R.layout.fragment_analysis_hotcool, parent, false);
    // When true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HotCoolBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Lookups run in the order shown, and id always holds the one under test. If statTable and
    // tvAvgOpen are both missing, the block exits at statTable, and that is the name reported.
    missingId: {
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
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

      id = R.id.statTable;
      TableLayout statTable = ViewBindings.findChildViewById(rootView, id);
      if (statTable == null) {
        break missingId;
      }

      id = R.id.stattmpTable;
      TableLayout stattmpTable = ViewBindings.findChildViewById(rootView, id);
      if (stattmpTable == null) {
        break missingId;
      }

      id = R.id.tvAvgOpen;
      TextView avgOpenLabel = ViewBindings.findChildViewById(rootView, id);
      if (avgOpenLabel == null) {
        break missingId;
      }

      id = R.id.tvAvgUnopen;
      TextView avgUnopenLabel = ViewBindings.findChildViewById(rootView, id);
      if (avgUnopenLabel == null) {
        break missingId;
      }

      id = R.id.tvStatOpen;
      TextView statOpenLabel = ViewBindings.findChildViewById(rootView, id);
      if (statOpenLabel == null) {
        break missingId;
      }

      id = R.id.tvStatUnOpenSince;
      TextView statUnOpenSinceLabel = ViewBindings.findChildViewById(rootView, id);
      if (statUnOpenSinceLabel == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout; any other root type throws ClassCastException.
      return new HotCoolBinding((RelativeLayout) rootView, adViewContainer, progressBar,
          refreshLayout, statTable, stattmpTable, avgOpenLabel, avgUnopenLabel, statOpenLabel,
          statUnOpenSinceLabel);
    }
    // Reached only via break; the message carries the full resource name of the failed ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
