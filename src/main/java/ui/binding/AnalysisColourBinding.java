/*
 * Binds the views of the fragment_analysis_colour layout to typed final fields, so callers reach
 * each table, label, progress bar, refresh layout and ad container without doing their own
 * lookups. Instances come only from inflate, which inflates the layout and then hands the root to
 * bind, or from calling bind directly on a root that is already inflated. bind looks up every
 * required child in a fixed order and fails on the first one that is absent. A returned object
 * therefore has all twelve public fields set, and its root must be a RelativeLayout because bind
 * casts it.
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

public final class AnalysisColourBinding {
  /**
   * Root of the inflated layout; getRoot returns it, and it is the view that bind searched for
   * every other field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final TableLayout blueTable;

  @NonNull
  public final TableLayout greenTable;

  /**
   * Bound from the view with ID lblRedDraws, so the field name and the layout ID differ.
   */
  @NonNull
  public final TextView redDrawsLabel;

  @NonNull
  public final TableLayout pinkTable;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TableLayout purpleTable;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TableLayout stattmpTable;

  @NonNull
  public final TableLayout tableLegend;

  @NonNull
  public final TableLayout whiteTable;

  @NonNull
  public final TableLayout yellowTable;

  /**
   * Private, so an instance exists only after bind has found every view non-null.
   */
  private AnalysisColourBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull TableLayout blueTable,
      @NonNull TableLayout greenTable, @NonNull TextView redDrawsLabel,
      @NonNull TableLayout pinkTable, @NonNull ProgressBar progressBar,
      @NonNull TableLayout purpleTable, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TableLayout stattmpTable, @NonNull TableLayout tableLegend,
      @NonNull TableLayout whiteTable, @NonNull TableLayout yellowTable) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.blueTable = blueTable;
    this.greenTable = greenTable;
    this.redDrawsLabel = redDrawsLabel;
    this.pinkTable = pinkTable;
    this.progressBar = progressBar;
    this.purpleTable = purpleTable;
    this.refreshLayout = refreshLayout;
    this.stattmpTable = stattmpTable;
    this.tableLegend = tableLegend;
    this.whiteTable = whiteTable;
    this.yellowTable = yellowTable;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnalysisColourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself rather than the parent,
    // which is what bind needs; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_analysis_colour, parent, false);
    // When this is true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnalysisColourBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Each lookup stores its ID in id before searching, so a break reports the right view. For
    // example, if blueTable and pinkTable are both absent, the block exits at blueTable and the
    // message names only that view.
    missingId: {
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.blueTable;
      TableLayout blueTable = ViewBindings.findChildViewById(rootView, id);
      if (blueTable == null) {
        break missingId;
      }

      id = R.id.greenTable;
      TableLayout greenTable = ViewBindings.findChildViewById(rootView, id);
      if (greenTable == null) {
        break missingId;
      }

      id = R.id.lblRedDraws;
      TextView redDrawsLabel = ViewBindings.findChildViewById(rootView, id);
      if (redDrawsLabel == null) {
        break missingId;
      }

      id = R.id.pinkTable;
      TableLayout pinkTable = ViewBindings.findChildViewById(rootView, id);
      if (pinkTable == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.purpleTable;
      TableLayout purpleTable = ViewBindings.findChildViewById(rootView, id);
      if (purpleTable == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.stattmpTable;
      TableLayout stattmpTable = ViewBindings.findChildViewById(rootView, id);
      if (stattmpTable == null) {
        break missingId;
      }

      id = R.id.tableLegend;
      TableLayout tableLegend = ViewBindings.findChildViewById(rootView, id);
      if (tableLegend == null) {
        break missingId;
      }

      id = R.id.whiteTable;
      TableLayout whiteTable = ViewBindings.findChildViewById(rootView, id);
      if (whiteTable == null) {
        break missingId;
      }

      id = R.id.yellowTable;
      TableLayout yellowTable = ViewBindings.findChildViewById(rootView, id);
      if (yellowTable == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new AnalysisColourBinding((RelativeLayout) rootView, adViewContainer, blueTable,
          greenTable, redDrawsLabel, pinkTable, progressBar, purpleTable, refreshLayout,
          stattmpTable, tableLegend, whiteTable, yellowTable);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
