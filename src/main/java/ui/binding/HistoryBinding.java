/*
 * Binds the views of the fragment_history layout to final fields: a history table, a scroll view,
 * a draw order spinner and its container, a title, a progress bar, a refresh layout and an ad
 * container. inflate inflates the layout detached, adds it to the parent if asked, then calls
 * bind. bind finds all eight children in a fixed order and throws on the first one that is
 * missing. It also casts the root to RelativeLayout, so a returned binding has no null field.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import net.gallatia.uklotto.R;

public final class HistoryBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final TableLayout historyTable;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Bound from the ID scrollView1.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Bound from the ID spinnerDrawOrder.
   */
  @NonNull
  public final Spinner drawOrderSpinner;

  /**
   * Despite its name, this is a LinearLayout, not a TableLayout.
   */
  @NonNull
  public final LinearLayout tableDrawOrder;

  /**
   * Bound from the ID tvHistoryTitle.
   */
  @NonNull
  public final TextView titleLabel;

  private HistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull TableLayout historyTable,
      @NonNull ProgressBar progressBar, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull ScrollView scrollView, @NonNull Spinner drawOrderSpinner,
      @NonNull LinearLayout tableDrawOrder, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.historyTable = historyTable;
    this.progressBar = progressBar;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.drawOrderSpinner = drawOrderSpinner;
    this.tableDrawOrder = tableDrawOrder;
    this.titleLabel = titleLabel;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching keeps its layout params and returns the layout root,
    // not the parent.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // The ID is set before each lookup. If only titleLabel is absent, all seven earlier checks
    // pass and the exception names tvHistoryTitle.
    missingId: {
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.historyTable;
      TableLayout historyTable = ViewBindings.findChildViewById(rootView, id);
      if (historyTable == null) {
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

      id = R.id.scrollView1;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spinnerDrawOrder;
      Spinner drawOrderSpinner = ViewBindings.findChildViewById(rootView, id);
      if (drawOrderSpinner == null) {
        break missingId;
      }

      id = R.id.tableDrawOrder;
      LinearLayout tableDrawOrder = ViewBindings.findChildViewById(rootView, id);
      if (tableDrawOrder == null) {
        break missingId;
      }

      id = R.id.tvHistoryTitle;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after every child was
      // found.
      return new HistoryBinding((RelativeLayout) rootView, adViewContainer, historyTable,
          progressBar, refreshLayout, scrollView, drawOrderSpinner, tableDrawOrder, titleLabel);
    }
    // Reached only through a break; getResourceName supplies the readable name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
